package app.image;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;

/**
 * Where an image comes from: a web address, which Glide loads as a URL, or a file in local
 * storage (a "file:" URI or a plain path), such as an issue's pages archive.
 */
public class ImageSource extends GlideUrl {

    public ImageSource(String url) {
        super(url);
    }

    public ImageSource(File file) {
        super(Uri.fromFile(file).toString());
    }

    /** The file in local storage, or null for a web address. */
    public File getLocalFile() {
        String url = toStringUrl();
        if (url.startsWith("file:")) {
            String path = Uri.parse(url).getPath();
            return path != null ? new File(path) : null;
        }
        return url.startsWith("/") ? new File(url) : null;
    }
}

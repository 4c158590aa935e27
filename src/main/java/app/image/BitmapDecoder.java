package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import ep.odyssey.Odyssey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Decodes an issue's page images from its pages archive (MyLibraryItem.getPagesDir, a zip file).
 * A page's images are the archive's image entries whose file name starts with the page number
 * ("12.jpg", "12_1.png", "page12.jpg"), in name order: the first is the page, the others are the
 * layers or tiles drawn over it. Scaled results are cached as JPEG files.
 */
public final class BitmapDecoder {

    private static final Pattern PAGE_NUMBER = Pattern.compile("^\\D*(\\d+)");

    private BitmapDecoder() {
    }

    /**
     * How a page is decoded: the BitmapFactory options used, whether the bounds are read first to
     * subsample a large page (an inSampleSize below 1 turns that off), whether the image is scaled
     * to fit the requested size, whether the full-size bitmap is recycled once scaled, and the PDF
     * page drawn when the archive has no image for it.
     */
    public static final class DecodeParams {
        public BitmapFactory.Options options = new BitmapFactory.Options();

        public DecodeParams() {
            options.inSampleSize = 1;
        }

        public boolean justDecodeBounds;
        public boolean scaleToFit = true;
        public boolean recycle = true;
        public Odyssey.PageInfo pageInfo;
    }

    /** The archive's image entries for the page, in name order. */
    public static List<ZipEntry> findPageEntries(ZipFile zipFile, int pageNumber) {
        List<ZipEntry> found = new ArrayList<>();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            String name = entry.getName();
            name = name.substring(name.lastIndexOf('/') + 1);
            String lower = name.toLowerCase();
            if (!(lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".webp"))) {
                continue;
            }
            Matcher matcher = PAGE_NUMBER.matcher(name);
            if (matcher.find() && Integer.parseInt(matcher.group(1)) == pageNumber) {
                found.add(entry);
            }
        }
        Collections.sort(found, (first, second) -> first.getName().compareTo(second.getName()));
        return found;
    }

    /**
     * The page's layers, full size: its background and the layer drawn over it (null where the
     * archive has one image only); null when the archive can't be read.
     */
    public static Bitmap[] decodePage(String pagesPath, int pageNumber) {
        return pagesPath == null ? null : decodePageTiles(new File(pagesPath), pageNumber);
    }

    /** Every image of the page, full size; null when the archive can't be read. */
    public static Bitmap[] decodePageTiles(File pagesFile, int pageNumber) {
        if (pagesFile == null || !pagesFile.isFile()) {
            return null;
        }
        try (ZipFile zipFile = new ZipFile(pagesFile)) {
            List<ZipEntry> entries = findPageEntries(zipFile, pageNumber);
            Bitmap[] bitmaps = new Bitmap[Math.max(2, entries.size())];
            for (int i = 0; i < entries.size(); i++) {
                try (InputStream input = zipFile.getInputStream(entries.get(i))) {
                    bitmaps[i] = BitmapFactory.decodeStream(input);
                }
            }
            return bitmaps;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The page's size scaled to width and height (0 leaves that side free), in outWidth and
     * outHeight. Only a source in local storage is measured; otherwise both stay 0.
     */
    public static BitmapFactory.Options decodeBounds(ImageSource source, int pageNumber, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File file = source != null ? source.getLocalFile() : null;
        if (file == null || !file.isFile()) {
            return options;
        }
        try (ZipFile zipFile = new ZipFile(file)) {
            List<ZipEntry> entries = findPageEntries(zipFile, pageNumber);
            if (!entries.isEmpty()) {
                try (InputStream input = zipFile.getInputStream(entries.get(0))) {
                    BitmapFactory.decodeStream(input, null, options);
                }
            }
        } catch (IOException e) {
            return options;
        }
        if (options.outWidth > 0 && options.outHeight > 0) {
            int[] size = fitSize(options.outWidth, options.outHeight, width, height);
            options.outWidth = size[0];
            options.outHeight = size[1];
        }
        return options;
    }

    /**
     * Decodes the page from the archive (or draws its PDF page when the archive has none) at width
     * and height, and caches it in file.
     */
    public static Bitmap decode(File file, MyLibraryItem item, int pageNumber, ZipFile zipFile, int width, int height, DecodeParams params) {
        return decodeBitmap(file, item, pageNumber, zipFile, width, height, params);
    }

    /**
     * The page at width and height (0 leaves that side free, keeping the page's proportions),
     * cached in assetFile. Null when the page has no image.
     */
    public static Bitmap decodeBitmap(File assetFile, MyLibraryItem item, int pageNumber, ZipFile zipFile, int width, int height, DecodeParams params) {
        if (params == null) {
            params = new DecodeParams();
        }
        Bitmap full = null;
        if (zipFile != null) {
            try {
                List<ZipEntry> entries = findPageEntries(zipFile, pageNumber);
                if (!entries.isEmpty()) {
                    BitmapFactory.Options options = params.options != null ? params.options : new BitmapFactory.Options();
                    if (params.justDecodeBounds) {
                        options.inJustDecodeBounds = true;
                        try (InputStream input = zipFile.getInputStream(entries.get(0))) {
                            BitmapFactory.decodeStream(input, null, options);
                        }
                        options.inJustDecodeBounds = false;
                        if (options.inSampleSize >= 1 && options.outWidth > 0 && options.outHeight > 0) {
                            int[] size = fitSize(options.outWidth, options.outHeight, width, height);
                            int sample = 1;
                            while (options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1]) {
                                sample *= 2;
                            }
                            options.inSampleSize = sample;
                        }
                    }
                    try (InputStream input = zipFile.getInputStream(entries.get(0))) {
                        full = BitmapFactory.decodeStream(input, null, options);
                    }
                }
            } catch (IOException e) {
                full = null;
            }
        }
        if (full == null && params.pageInfo != null) {
            full = renderPdfPage(params.pageInfo, width, height);
        }
        if (full == null) {
            return null;
        }
        if (!params.scaleToFit || (width <= 0 && height <= 0)) {
            return full;
        }
        int[] size = fitSize(full.getWidth(), full.getHeight(), width, height);
        Bitmap scaled = assetFile != null ? resizeAndSave(full, size[0], size[1], assetFile) : null;
        if (scaled == null) {
            // Not cached (no file, or it could not be written): the page is still shown.
            scaled = Bitmap.createScaledBitmap(full, size[0], size[1], true);
        }
        if (scaled != full && params.recycle) {
            full.recycle();
        }
        return scaled;
    }

    /** The bitmap scaled to width and height, written to file as JPEG. Null when it can't be written. */
    public static Bitmap resizeAndSave(Bitmap bitmap, int width, int height, File file) {
        Bitmap scaled = bitmap.getWidth() == width && bitmap.getHeight() == height ? bitmap
                : Bitmap.createScaledBitmap(bitmap, width, height, true);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream output = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, output);
        } catch (IOException e) {
            file.delete();
            return null;
        }
        return scaled;
    }

    private static Bitmap renderPdfPage(Odyssey.PageInfo pageInfo, int width, int height) {
        if (pageInfo.width <= 0 || pageInfo.height <= 0) {
            return null;
        }
        int[] size = fitSize(Math.round(pageInfo.width), Math.round(pageInfo.height), width, height);
        Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.RGB_565);
        boolean drawn = pageInfo.document.renderPageToBitmapWithBackground(bitmap, pageInfo.page,
                size[0] / pageInfo.width, size[1] / pageInfo.height, Color.WHITE);
        if (!drawn) {
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }

    /** imageWidth x imageHeight scaled into width x height, keeping proportions; a side of 0 is free. */
    private static int[] fitSize(int imageWidth, int imageHeight, int width, int height) {
        float scale;
        if (width > 0 && height > 0) {
            scale = Math.min(width / (float) imageWidth, height / (float) imageHeight);
        } else if (width > 0) {
            scale = width / (float) imageWidth;
        } else if (height > 0) {
            scale = height / (float) imageHeight;
        } else {
            scale = 1f;
        }
        return new int[]{Math.max(1, Math.round(imageWidth * scale)), Math.max(1, Math.round(imageHeight * scale))};
    }
}

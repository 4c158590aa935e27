package tasks;

import java.io.File;

import app.publication.tasks.OAuthUploader;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Once a token has come, uploads the file with it; the result is the uploaded file's location.
 */
public final class TokenUploadFunction implements Function<String, SingleSource<String>> {
    public final OAuthUploader uploader;
    public final File file;

    public TokenUploadFunction(OAuthUploader uploader, File file) {
        this.uploader = uploader;
        this.file = file;
    }

    @Override
    public SingleSource<String> apply(String token) {
        return uploader.uploadFile(token, file);
    }
}

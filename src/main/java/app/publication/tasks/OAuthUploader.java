/*
 * Keeps a shared OAuth access token with its expiry, and uploads a file as a multipart request to
 * the service's upload endpoint. isTokenValid reads the static token state. uploadFile does the
 * upload at call time and wraps the returned location in an already-completed Single.
 */
package app.publication.tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import config.AppPaths;
import upload.MultipartRequest;
import io.reactivex.internal.operators.single.SingleJust;

public final class OAuthUploader
{
    /**
     * Stores an access token retrieved by OAuth
     */
    public static String accessToken = "";
    public static final String tokenEndpoint = ("YOUR_TENANT_ID" + "/oauth2/token");
    public static final String tokenRequestBody = ("client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials");
    /**
     * Expiry in epoch seconds, compared with the current time in milliseconds divided by 1000.
     */
    public static long tokenExpiry;

    public final boolean isTokenValid() {
        boolean isNonEmpty = (accessToken.length() > 0) != false;
        // The token is valid only when one is stored and its expiry is still ahead; with expiry
        // 1000 and now 1000 it is already invalid.
        return !(!isNonEmpty || tokenExpiry <= System.currentTimeMillis() / 1000);
    }

    public final io.reactivex.Single<String> uploadFile(String accessToken, File file) {
        MultipartRequest connection = null;
        String property;
        try
        {
            final URL url = new URL(String.format("%s/v1/upload", AppPaths.instance.getBaseUrl()));
            final Map<String, String> map2 = new HashMap<>();
            // The token is sent unchanged as the Authorization header value.
            map2.put("Authorization", accessToken);
            connection = new MultipartRequest(url, true, map2);
            final String name = (file != null) ? file.getName() : null;
            String localName = file.getName();
            connection.addFilePart(name, localName, new FileInputStream(file), null);
            property = connection.finish().getHeaderField("location");
            nn.h_2.d(property, "connection.getHeaderField(\"location\")");
        }
        catch (Throwable e) {
            // Any failure, including a null file, disconnects the connection if one was opened and
            // comes out as the same IOException.
            if (connection != null) {
                connection.connection.disconnect();
            }
            throw rethrow(new IOException("Error uploading file"));
        }
        connection.connection.disconnect();
        // An empty location header also counts as a failed upload.
        final boolean isEmpty = property.length() == 0;
        if (isEmpty) {
            throw rethrow(new IOException("Error uploading file"));
        }
        return new SingleJust<>(property);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write throw rethrow(...), so the compiler sees
        // that the branch ends.
        throw (T) thrown;
    }
}

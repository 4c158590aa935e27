package upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One multipart/form-data POST. File parts are written as they are added; finish() closes the
 * body and hands back the connection, from which the caller reads the server's reply.
 */
public class MultipartRequest {
    private static final String LINE_END = "\r\n";

    /** Told how much of a file part has been written. */
    public interface UploadListener {
        /** The share written so far, 0 to 100. */
        void onProgress(int percent);
    }

    public final HttpURLConnection connection;
    private final String boundary;
    private final OutputStream output;

    /**
     * @param chunked streams the body in chunks instead of buffering it whole before sending
     * @param headers request headers; null values are left out
     */
    public MultipartRequest(URL url, boolean chunked, Map<String, String> headers) throws IOException {
        boundary = "===" + System.currentTimeMillis() + "===";
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        if (chunked) {
            connection.setChunkedStreamingMode(8192);
        }
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        output = connection.getOutputStream();
    }

    /** Writes one file part; the listener, when given, follows its progress. */
    public void addFilePart(String fieldName, String fileName, InputStream stream, UploadListener listener) throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_END);
        write("Content-Type: " + guessContentType(fileName) + LINE_END);
        write("Content-Transfer-Encoding: binary" + LINE_END + LINE_END);
        long total = stream.available();
        long written = 0;
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = stream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
                written += read;
                if (listener != null && total > 0) {
                    listener.onProgress((int) Math.min(100, written * 100 / total));
                }
            }
        } finally {
            stream.close();
        }
        output.flush();
        write(LINE_END);
        if (listener != null) {
            listener.onProgress(100);
        }
    }

    /** Ends the body; the connection then holds the server's reply. */
    public HttpURLConnection finish() throws IOException {
        write("--" + boundary + "--" + LINE_END);
        output.flush();
        output.close();
        return connection;
    }

    private void write(String text) throws IOException {
        output.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String guessContentType(String fileName) {
        String type = fileName == null ? null : java.net.URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}

package imageserver;

import java.io.File;
import java.net.ServerSocket;

/**
 * A local HTTP server for the page thumbnails and article images the text view's page asks for
 * when it reads offline. {@link ImageServerLoop} answers each request with the file that
 * {@link #handle} gives for it.
 */
public abstract class ImageServer {

    public ServerSocket serverSocket;
    public int port;

    /**
     * The file for a request ("/?page=3&width=200"), or null when there is none.
     */
    public abstract File handle(String request);

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }
}

/*
 * Runs the accept loop of an ImageServer and answers each connection with exactly one HTTP
 * response. run reads the server's socket once and blocks in accept. It hands each client to a new
 * thread that calls serve. serve reads only the request line and asks the server's handle method
 * for the file named by its path. It then writes either a 200 with the file's bytes or an empty
 * 404, and closes the connection. serverSocket must be set before run starts; a null socket makes
 * run return at once.
 */
package imageserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts the image server's connections until its socket closes, answering each GET with the
 * handled file or 404.
 */
public class ImageServerLoop implements Runnable {
    public final ImageServer server;

    public ImageServerLoop(ImageServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        // Read only once, so a socket assigned to the server after run has started is not picked
        // up by this loop.
        ServerSocket socket = server.serverSocket;
        while (socket != null && !socket.isClosed()) {
            try {
                // Blocks until a client connects; closing the server socket from another thread
                // makes accept throw, and the catch below then ends the loop.
                final Socket client = socket.accept();
                // A thread per client keeps one slow file copy from holding up the next accept.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public final void serve(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            OutputStream out = client.getOutputStream();
            // A request line such as "GET /?page=3&width=200 HTTP/1.1" splits into three parts,
            // and parts[1] is the path passed to handle; a stream that ends before any line gives
            // no parts and a 404.
            String[] parts = line != null ? line.split(" ") : new String[0];
            File file = null;
            if (parts.length >= 2 && "GET".equals(parts[0])) {
                try {
                    // A RuntimeException from handle is logged and leaves file null, so the client
                    // still gets the 404 reply.
                    file = server.handle(parts[1]);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (file == null || !file.exists()) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            } else {
                String name = file.getName().toLowerCase();
                // Only .png and .gif are told apart, after lower-casing, so "page3.PNG" is
                // image/png and every other name is sent as image/jpeg.
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
                // The wildcard origin header lets a page from any origin read the reply, and
                // Connection: close matches the close in the finally block.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length()
                        + "\r\nAccess-Control-Allow-Origin: *\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, including an IOException part-way through the copy, so each
                // connection carries one request only.
                client.close();
            } catch (IOException ignore) {
            }
        }
    }
}

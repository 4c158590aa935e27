/*
 * Wraps the JDK's HttpURLConnection so that a request body can be written without first calling
 * setDoOutput(true). install() registers a JVM-wide handler factory that serves only "http" URLs.
 * Each connection it opens is a delegating wrapper around a real JDK connection. Most request and
 * response accessors forward straight to that delegate, so the request's state lives in the
 * delegate and not in the wrapper. getOutputStream is the one method that does more than forward:
 * it turns output on before returning the body stream.
 */
package com.evsanor.dravino.android.shadows;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

/**
 * The host's gap in http connections: Android's HttpURLConnection (OkHttp inside) lets a caller
 * write a request body once the method allows one, while the JDK's, which Robolectric uses, throws
 * "cannot write to a URLConnection if doOutput=false". install() (from TestApp, once a JVM) hands
 * every http URL the JDK's connection behind this one, which turns output on as a body is written.
 */
public final class HostHttpConnection extends HttpURLConnection {
    /**
     * Holds the real connection behind this wrapper. The overridden accessors read and write only
     * this delegate. An HttpURLConnection method that is not overridden here sees the wrapper's
     * inherited fields, which stay at their defaults, so any new accessor a caller relies on must
     * also be forwarded.
     */
    private final HttpURLConnection jdk;

    private HostHttpConnection(URL url, HttpURLConnection jdk) {
        // The URL is given to super only to satisfy its constructor. getURL is forwarded, so
        // callers see the delegate's URL, which is built from the same external form.
        super(url);
        this.jdk = jdk;
    }

    public static void install() {
        try {
            // a URL made before the factory keeps the JDK's own http handler, which opens the real connection
            final URL base = new URL("http://127.0.0.1/");
            // When the factory returns null, URL falls back to its built-in handler for that
            // protocol, so https and every other scheme are left as they were.
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected java.net.URLConnection openConnection(URL url) throws IOException {
                    // Resolving the spec against base makes the new URL take base's handler,
                    // because both use the http protocol. Calling new URL(url.toExternalForm())
                    // instead would go back through this factory and recurse without end. The cast
                    // holds because base's handler opens HttpURLConnections.
                    return new HostHttpConnection(url, (HttpURLConnection) new URL(base, url.toExternalForm()).openConnection());
                }
            });
        } catch (Error | IOException alreadyInstalled) {
            // the JVM keeps the first factory for all its tests
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Output must be on before the JDK's getOutputStream, or the JDK throws a
        // ProtocolException. setDoOutput itself throws IllegalStateException once the delegate has
        // connected, so the body has to be requested before connect, getResponseCode or
        // getInputStream.
        jdk.setDoOutput(true);
        return jdk.getOutputStream();
    }

    /**
     * The JDK connection accepts only the method names it knows, such as GET, POST or PUT. Any
     * other name throws a ProtocolException here rather than when the request is sent.
     */
    @Override public void setRequestMethod(String method) throws ProtocolException { jdk.setRequestMethod(method); }
    @Override public String getRequestMethod() { return jdk.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { jdk.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { jdk.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return jdk.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return jdk.getRequestProperties(); }
    @Override public void setConnectTimeout(int timeout) { jdk.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return jdk.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { jdk.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return jdk.getReadTimeout(); }
    @Override public void setInstanceFollowRedirects(boolean follow) { jdk.setInstanceFollowRedirects(follow); }
    @Override public boolean getInstanceFollowRedirects() { return jdk.getInstanceFollowRedirects(); }
    @Override public void setUseCaches(boolean useCaches) { jdk.setUseCaches(useCaches); }
    @Override public boolean getUseCaches() { return jdk.getUseCaches(); }
    /**
     * A caller may still set this explicitly. getOutputStream forces it to true regardless.
     */
    @Override public void setDoOutput(boolean doOutput) { jdk.setDoOutput(doOutput); }
    @Override public boolean getDoOutput() { return jdk.getDoOutput(); }
    @Override public void setDoInput(boolean doInput) { jdk.setDoInput(doInput); }
    @Override public boolean getDoInput() { return jdk.getDoInput(); }
    @Override public void setIfModifiedSince(long since) { jdk.setIfModifiedSince(since); }
    @Override public void setFixedLengthStreamingMode(int length) { jdk.setFixedLengthStreamingMode(length); }
    @Override public void setFixedLengthStreamingMode(long length) { jdk.setFixedLengthStreamingMode(length); }
    @Override public void setChunkedStreamingMode(int chunk) { jdk.setChunkedStreamingMode(chunk); }
    @Override public void connect() throws IOException { jdk.connect(); }
    @Override public void disconnect() { jdk.disconnect(); }
    @Override public boolean usingProxy() { return jdk.usingProxy(); }
    @Override public int getResponseCode() throws IOException { return jdk.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return jdk.getResponseMessage(); }
    /**
     * For error statuses the JDK throws from getInputStream. The response body is then read
     * through getErrorStream, which is forwarded as well.
     */
    @Override public InputStream getInputStream() throws IOException { return jdk.getInputStream(); }
    @Override public InputStream getErrorStream() { return jdk.getErrorStream(); }
    @Override public String getHeaderField(String name) { return jdk.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return jdk.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return jdk.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return jdk.getHeaderFields(); }
    @Override public int getContentLength() { return jdk.getContentLength(); }
    @Override public long getContentLengthLong() { return jdk.getContentLengthLong(); }
    @Override public String getContentType() { return jdk.getContentType(); }
    @Override public String getContentEncoding() { return jdk.getContentEncoding(); }
    @Override public long getDate() { return jdk.getDate(); }
    @Override public long getLastModified() { return jdk.getLastModified(); }
    @Override public long getExpiration() { return jdk.getExpiration(); }
    @Override public long getHeaderFieldDate(String name, long fallback) { return jdk.getHeaderFieldDate(name, fallback); }
    @Override public int getHeaderFieldInt(String name, int fallback) { return jdk.getHeaderFieldInt(name, fallback); }
    @Override public long getHeaderFieldLong(String name, long fallback) { return jdk.getHeaderFieldLong(name, fallback); }
    @Override public URL getURL() { return jdk.getURL(); }
}

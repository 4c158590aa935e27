package spotx.ads;

import java.util.Locale;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import app.webview.LogUtil;

/**
 * Reads a thread-pool size from the context's preferences, with 7 when none is stored, and builds
 * a fixed pool of that size. It then reads the protocols enabled on an engine from the default SSL
 * context; any failure there is logged as a warning and does not stop construction.
 */
public class NetworkInitializer {

    public final String tag = NetworkInitializer.class.getSimpleName();

    public NetworkInitializer(AdEnvironment environment) {

        // Create a thread pool of the configured size
        Integer poolSize = ((AdContext) environment).preferences.getInt("dnm.thread_pool_size", 7);
        Executors.newFixedThreadPool(poolSize);

        // Check SSL version: stop at the first enabled TLS protocol
        try {
            SSLContext sslContext = SSLContext.getDefault();
            SSLEngine engine = sslContext.createSSLEngine();
            String protocols[] = engine.getEnabledProtocols();
            for(String protocol : protocols) {
                if (protocol.toLowerCase(Locale.US).startsWith("tls")) {
                    break;
                }
            }
        } catch (Exception exc) {
            LogUtil.logWarning(this.tag, "Exception: Failed to get SSL information");
        }
    }
}

package app.webview;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import spotx.SdkSettings;

import java.util.Locale;

/***
 * Logs web console messages to logcat
 *
 */
public class ConsoleLogChromeClient extends WebChromeClient {

    public final String logTag;

    public ConsoleLogChromeClient(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        super.onConsoleMessage(consoleMessage);

        ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
        int logLevel;
        // LOG maps to INFO. TIP and any other level fall back to VERBOSE.
        switch (level) {
            case WARNING:
                logLevel = Log.WARN;
                break;
            case ERROR:
                logLevel = Log.ERROR;
                break;
            case DEBUG:
                logLevel = Log.DEBUG;
                break;
            case LOG:
                logLevel = Log.INFO;
                break;
            default:
                logLevel = Log.VERBOSE;
        }
        // Without the SDK's debug flag the threshold is ASSERT, which none of the mapped levels reach.
        // Output therefore needs the debug flag and a tag loggable at that level.
        if (logLevel >= (SdkSettings.debug ? Log.VERBOSE : Log.ASSERT) && Log.isLoggable(logTag, logLevel)) {
            LogUtil.logWithLevel(logLevel, logTag, String.format(Locale.US, "%s line %d: %s", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message()), null);
        }

        // Returning true marks the message as handled by this client.
        return true;
    }
}

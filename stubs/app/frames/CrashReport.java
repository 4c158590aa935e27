// Stand-in for a Flurry frame type (renamed): one error the app reports, with what came with it.
package app.frames;

import java.util.List;
import java.util.Map;

public final class CrashReport {
    public String errorId;
    public long timestamp;
    public String message;
    public String details;
    public Throwable throwable;
    public Map parameters;
    public Map extraParameters;
    public List logMessages;
}

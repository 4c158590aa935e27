// Stand-in for Flurry's set of frame handlers (renamed): no handler is installed, so frames go nowhere.
package frames;

import app.frames.FrameHandler;

public final class ModuleHandlers {
    public static ModuleHandlers instance;

    public FrameHandler sessionsHandler;
    public FrameHandler stateHandler;
    public FrameHandler lifecycleHandler;
    public FrameHandler appInfoHandler;
    public FrameHandler deviceHandler;
    public FrameHandler crashHandler;
    public FrameHandler configHandler;
    public FrameHandler sdkHandler;
    public FrameHandler installHandler;
    public FrameHandler timeHandler;
    public FrameHandler deviceStatusHandler;
    public FrameHandler originHandler;
    public FrameHandler providerHandler;
    public FrameHandler reportHandler;
    public FrameHandler privacyHandler;
}

// Stand-in for Flurry's frame sources (renamed), one per kind of frame.
package frames;

import app.frames.CrashReport;
import app.frames.DeviceStatusData;
import app.frames.OriginAttributeData;
import app.frames.ProviderData;

/**
 * Keeps one eager, process-wide set of frame sources, a field per kind of frame; getInstance
 * returns that same set.
 */
public final class ModuleHub {
    private static final ModuleHub instance = new ModuleHub();

    public final LocationModule sessionsHub = new LocationModule();
    public final FrameHub<Object> stateHub = new FrameHub<>();
    public final FrameHub<Object> lifecycleHub = new FrameHub<>();
    public final FrameHub<Object> appInfoHub = new FrameHub<>();
    public final FrameHub<Object> deviceHub = new FrameHub<>();
    public final FrameHub<CrashReport> crashHub = new FrameHub<>();
    public final FrameHub<Object> configHub = new FrameHub<>();
    public final FrameHub<com.flurry.sdk.c_2> sdkHub = new FrameHub<>();
    public final FrameHub<Object> installHub = new FrameHub<>();
    public final FrameHub<Object> timeHub = new FrameHub<>();
    public final FrameHub<DeviceStatusData> deviceStatusHub = new FrameHub<>();
    public final FrameHub<OriginAttributeData> originHub = new FrameHub<>();
    public final FrameHub<ProviderData> providerHub = new FrameHub<>();
    public final FrameHub<OriginAttributeData> reportHub = new FrameHub<>();
    public final FrameHub<Object> privacyHub = new FrameHub<>();

    public static ModuleHub getInstance() {
        return instance;
    }
}

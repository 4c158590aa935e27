package app.hotspot;

/**
 * Posted on the event bus when the user finishes onboarding, after the completion flag is saved.
 */
public final class HotSpotApi {
}

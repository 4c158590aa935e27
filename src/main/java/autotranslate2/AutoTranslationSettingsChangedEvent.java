package autotranslate2;

/**
 * Posted on the event bus when the stored auto-translation settings change, so availability is
 * worked out again.
 */
public final class AutoTranslationSettingsChangedEvent {
}

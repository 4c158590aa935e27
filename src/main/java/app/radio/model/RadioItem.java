package app.radio.model;

/**
 * Something a radio source emits about its content: the loaded issue (RadioPreviewItem), a loaded
 * article list (ArticlesLoaded) or an article read to its end (ArticleCompleted).
 */
public abstract class RadioItem {
}

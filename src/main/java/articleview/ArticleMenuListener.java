package articleview;

/**
 * Told of the issue menu's own entries: the radio, and more options.
 */
public interface ArticleMenuListener {
    void onRadioSelected();

    void onMoreSelected();
}

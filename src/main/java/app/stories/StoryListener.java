package app.stories;

/**
 * Told when a story's data changed: code says what changed, position where in the story.
 */
public interface StoryListener {
    void onDataChanged(Story story, int code, int position);
}

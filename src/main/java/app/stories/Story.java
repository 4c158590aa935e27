package app.stories;

/**
 * One story of a publication's stories pager, the subject of StoryListener's change reports. Its
 * content is read by nothing yet.
 */
public class Story {
}

package app.database;

/**
 * What a details presenter reads its rows from. app.data2.DetailsPresenter takes one and keeps
 * none of it; nothing in the program builds one.
 */
public interface CursorSource {
}

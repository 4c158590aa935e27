package app.books;

/**
 * The signed-in user's data as the article details view asks for it on a gated sign-in. Nothing
 * implements it yet, so the view's lookup returns null.
 */
public interface UserRepository {
}

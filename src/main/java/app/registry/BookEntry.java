package app.registry;

/**
 * One book BookRegistry holds under its id. Nothing in the program registers one.
 */
public final class BookEntry {
}

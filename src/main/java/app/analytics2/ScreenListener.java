package app.analytics2;

/**
 * Receives the book screens' events: a book ordered, a book opened to read (each with a number
 * and two texts of the book), and the book limit message.
 */
public interface ScreenListener {
    void onRatingSubmitted(int bookId, String bookAuthor, String bookTitle);

    void onEmptyState();

    void onReminderScheduled(int bookId, String bookAuthor, String bookTitle);
}

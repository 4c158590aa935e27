package questions;

/**
 * A question the server sends, read from its JSON with Gson (ResponseMapper mode 10). Nothing
 * reads its fields yet, so it declares none.
 */
public class Question {
}

package reading;

/**
 * The article menu's callback type. TaskCallback is declared as one; nothing calls a callback
 * through this type, so it declares no methods.
 */
public final class ArticleMenu {

    private ArticleMenu() {
    }

    public interface Callback {
    }
}

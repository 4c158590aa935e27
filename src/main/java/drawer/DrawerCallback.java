package drawer;

/**
 * Told about the reader's navigation drawer by {@code app.ui.DrawerSlideListener}, which records
 * once a slide opens it past 30%.
 */
public interface DrawerCallback {
}

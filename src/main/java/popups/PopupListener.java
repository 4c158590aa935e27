package popups;

/**
 * Hears which option of a popup dialog was chosen.
 */
public interface PopupListener {
    void onOptionSelected(int option);
}

package app.popup;

import android.view.View;

/**
 * One entry of a popup list menu: a section header (type 1) or an item (type 0) with an icon, a
 * title, an optional subtitle and a checked state. Selecting an item calls its listener.
 */
public class PopupMenu {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;

    public interface OnItemSelectedListener {
        void onItemSelected(View view, PopupMenu item, int index);
    }

    /**
     * Sets up an entry whose row has controls of its own.
     */
    public interface ContentViewCallback {
        void setupFontControls(View view);
    }

    public final int type;
    public final int iconRes;
    public final String title;
    public String subtitle;
    public boolean checked;
    public boolean enabled = true;
    /**
     * The entry can only be used while the device is online.
     */
    public boolean requiresNetwork;
    /**
     * The row layout; 0 uses the menu's own row.
     */
    public int layoutResId;
    /**
     * Sets up the controls of a row drawn with layoutResId; null when the row has none.
     */
    public ContentViewCallback callback;
    /**
     * What the entry stands for, for the code that handles a tap on it (a storage option, say).
     */
    public Object data;
    public final OnItemSelectedListener listener;

    public PopupMenu(int type, int iconRes, String title, String subtitle, OnItemSelectedListener listener) {
        this(type, iconRes, title, subtitle, false, listener);
    }

    public PopupMenu(int type, int iconRes, String title, String subtitle, boolean checked, OnItemSelectedListener listener) {
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.listener = listener;
    }
}

package app.reader.mobile.shared.res;

/** The attributes a thumbnail cell reads from its layout: the framework's android:foreground. */
public final class StyleableIds {
    public static final int[] NewspaperItemView = {android.R.attr.foreground};
    public static final int NewspaperItemView_foreground = 0;

    private StyleableIds() {
    }
}

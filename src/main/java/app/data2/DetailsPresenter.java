/*
 * Exposes a public Cursor field that starts null, since no constructor assigns it.
 */
package app.data2;

import android.database.Cursor;

import app.database.CursorSource;

public final class DetailsPresenter {

    public Cursor cursor;

    public DetailsPresenter() {}

    public DetailsPresenter(CursorSource source) {}

}

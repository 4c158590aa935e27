package z0;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/** AndroidX's CursorLoader under the name a renaming tool gave it: l() is loadInBackground. */
public final class b_2 extends CursorLoader {

    public b_2(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /** loadInBackground: runs the query on the calling thread */
    public Cursor l() {
        return loadInBackground();
    }
}

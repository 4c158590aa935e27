// Stand-in for a data transport runtime cursor step (renamed): kind 2 records, per transport, the events dropped after too many attempts.
package x4;

import android.database.Cursor;

import app.callbacks3.n_2;

public final class k_2 implements n_2.b_2 {
    public final n_2 store;
    public final int kind;

    public k_2(n_2 store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    /** The cursor's rows are (count, transport name). */
    @Override
    public Object apply(Object value) {
        Cursor cursor = (Cursor) value;
        while (cursor.moveToNext()) {
            store.d(cursor.getInt(0), u4.c_2.a_2.MAX_RETRIES_REACHED, cursor.getString(1));
        }
        return null;
    }
}

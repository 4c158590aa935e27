// Stand-in for a data transport runtime cursor step (renamed): the metrics window from the last upload time read to now.
package app.callbacks3;

import android.database.Cursor;

public final class j_2 implements n_2.b_2 {
    public final long now;
    public final int kind;

    public j_2(long now, int kind) {
        this.now = now;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        Cursor cursor = (Cursor) value;
        cursor.moveToNext();
        return new u4.f_2(cursor.getLong(0), now);
    }
}

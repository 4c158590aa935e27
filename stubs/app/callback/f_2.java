// Stand-in for a data transport runtime cursor step (renamed): g joins an event's payload pieces, read in order, into one array.
package app.callback;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class f_2 {
    public static final app.callbacks3.n_2.b_2 g = value -> {
        Cursor cursor = (Cursor) value;
        List<byte[]> pieces = new ArrayList<>();
        int size = 0;
        while (cursor.moveToNext()) {
            byte[] piece = cursor.getBlob(0);
            pieces.add(piece);
            size += piece.length;
        }
        byte[] bytes = new byte[size];
        int offset = 0;
        for (byte[] piece : pieces) {
            System.arraycopy(piece, 0, bytes, offset, piece.length);
            offset += piece.length;
        }
        return bytes;
    };

    private f_2() {
    }
}

/*
 * Registers a SAX end-text listener on the Expunge child of the given element, so the object must
 * be built before the parser reaches that element. Each Expunge's text is then inserted as one row
 * holding the item's issueId and that text.
 */
package expunges;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.Element;
import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.di3.AppComponent2;

/**
 * Stores the expunges of an activation response (DocumentInfo/Expunges, one Expunge element
 * each) in the expunges table under the item, as the response is parsed.
 */
public class ExpungesParser {
    public final MyLibraryItem item;

    public ExpungesParser(MyLibraryItem item, String namespace, Element expungesElement) {
        this.item = item;
        expungesElement.getChild(namespace, "Expunge").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                store(body);
            }
        });
    }

    public void store(String data) {
        SQLiteDatabase db = AppComponent2.current().databaseHelper.getDatabase();
        // When the helper gives no database, the expunge is dropped without a row or an error.
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("my_library_item_id", item.issueId);
        values.put("_data", data);
        // An SQLiteException from the insert is printed here and goes no further, so parsing of
        // the response carries on.
        try {
            db.insert("expunges", null, values);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
}

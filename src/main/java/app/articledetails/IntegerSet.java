/*
 * A hash set created already holding the one given integer; the dialog argument is not stored.
 */
package app.articledetails;

import java.util.HashSet;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;

public class IntegerSet extends HashSet<Integer> {
    public IntegerSet(ArticleDetailsDialog articleDetailsDialog, int value) {
        add(value);
    }
}

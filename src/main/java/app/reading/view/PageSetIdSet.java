/*
 * HashSet of integers, seeded at construction with the given view's current page.
 */
package app.reading.view;

import com.evsanor.dravino.android.view.CreatePageSetContextView;

import java.util.HashSet;

public class PageSetIdSet extends HashSet<Integer> {
    public PageSetIdSet(CreatePageSetContextView v) {
        super();
        this.add(v.currentPage);
    }
}

/*
 * Runnable that shows the list if its autoShow flag is set and it is not visible, then applies
 * fixedHeight when it is positive; zero or less leaves the height untouched.
 */
package app.reading.view;

import android.view.View;

import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

public class ListLayoutUpdater implements Runnable {
    public final ListLayoutRecyclerView list;

    public ListLayoutUpdater(ListLayoutRecyclerView list) {
        this.list = list;
    }

    @Override
    public void run() {
        if (this.list.autoShow && this.list.getVisibility() != View.VISIBLE) {
            this.list.setVisibility(View.VISIBLE);
        }
        if (this.list.fixedHeight > 0) {
            this.list.setHeight(this.list.fixedHeight);
        }
    }
}

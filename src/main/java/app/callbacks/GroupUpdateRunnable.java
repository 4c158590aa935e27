/*
 * A Runnable that refreshes one registered list callback, and only when that callback currently
 * shows the library group whose item has the issue id given at construction. The callback is
 * reached through the entry's weak reference, so a callback that has already been collected is
 * skipped.
 */
package app.callbacks;

import app.libraryviews.ListCallback;

public class GroupUpdateRunnable implements Runnable
    {
        public final long issueId;
        public final MyLibraryPresenter.WeakListenerHolder.WeakListenerEntry entry;

        public GroupUpdateRunnable(MyLibraryPresenter.WeakListenerHolder.WeakListenerEntry entry, long issueId)
        {
            this.entry = entry;
            this.issueId = issueId;
        }

        @Override
        public void run()
        {
            MyLibraryPresenter.WeakListenerHolder.WeakListenerEntry entry = this.entry;
            // get() returns null once the callback has been garbage collected, and the null check
            // on the next line then skips the refresh.
            ListCallback listener = entry.listener.get();
            MyLibraryGroupItem myLibraryGroupItem = listener != null ? listener.getMyLibraryGroupItem() :  null;
            // The ids are compared as primitive longs, so a group with no item, or one showing
            // another issue, is left unrefreshed.
            if(myLibraryGroupItem != null && myLibraryGroupItem.item != null && myLibraryGroupItem.item.issueId == this.issueId)
            {
                listener.refresh();
            }


        }
    };

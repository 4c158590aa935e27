/*
 * One click listener serves several buttons of a library fragment, and the kind passed at
 * construction selects the action. Kinds 0 and 1 both hide the filter panel. Kind 2 sends a back
 * press to the hosting activity. Any other kind opens the catalog with a default filter.
 */
package app.articles;

import android.app.Activity;
import android.view.View;

import app.catalog3.FilterFactory;
import kotlin.jvm.internal.Intrinsics;

public final class ClickListener implements View.OnClickListener {

    public final int kind;
    public final MyLibraryFragment owner;

    public ClickListener(MyLibraryFragment myLibraryFragment, int kind) {
        this.kind = kind;
        this.owner = myLibraryFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MyLibraryFragment myLibraryFragment = this.owner;
                Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
                myLibraryFragment.setFilterPanelVisible(false);
                return;
            case 1:
                MyLibraryFragment myLibraryFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(myLibraryFragment2, "this$0");
                myLibraryFragment2.setFilterPanelVisible(false);
                return;
            case 2:
                MyLibraryFragment myLibraryFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(myLibraryFragment3, "this$0");
                Activity activity = myLibraryFragment3.getActivity();
                // A detached fragment has no activity, so the click then does nothing.
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            default:
                MyLibraryFragment myLibraryFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(myLibraryFragment4, "this$0");
                // Any kind other than 0, 1 or 2 ends up here, and the catalog is opened through
                // the fragment's own navigator and router with a freshly created default filter.
                myLibraryFragment4.getNavigator().openCatalog(myLibraryFragment4.getRouter(), true, FilterFactory.createDefault(), false);
                return;
        }
    }
}

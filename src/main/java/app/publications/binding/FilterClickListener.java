/*
 * Click listener for the publications filter view, whose kind field picks a branch in onClick.
 */
package app.publications.binding;

import android.view.View;

import com.evsanor.dravino.android.publications.view.PublicationsFilterView;

import kotlin.jvm.internal.Intrinsics;

public final class FilterClickListener implements View.OnClickListener {
    /**
     * Set at construction; onClick treats 0 and every other value as separate cases.
     */
    public final int kind;

    public final PublicationsFilterView view;

    public FilterClickListener(PublicationsFilterView publicationsFilterView, int kind) {
        this.kind = kind;
        this.view = publicationsFilterView;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        // Both cases do the same thing: they ask the view for its current FilterListener and call
        // onClose, so any kind closes the filter.
        switch (kind) {
            case 0:
            {
                // Throws NullPointerException if the listener was built with a null view; a
                // missing FilterListener is skipped quietly.
                Intrinsics.checkNotNullParameter(this.view, "this$0");
                final PublicationsFilterView.FilterListener listener = this.view.getListener();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            }
            default:
            {
                Intrinsics.checkNotNullParameter(this.view, "this$0");
                final PublicationsFilterView.FilterListener listener = this.view.getListener();
                if (listener != null) {
                    listener.onClose();
                }
            }
        }
    }
}

/*
 * Redirects a click to one of the row's own buttons by calling that button's click handler. Kind 0
 * triggers the more button, and any other kind triggers the share button.
 */
package app.feed.viewholder;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final int kind;
    public final CategoryLoadObserver owner;

    public OwnerClickListener(CategoryLoadObserver owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                owner.moreButton.callOnClick();
                return;
            default:
                owner.shareButton.callOnClick();
                return;
        }
    }
}

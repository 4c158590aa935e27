/*
 * Passes the accounts list's adapter to the card provider as the context for the trial card view.
 */
package accounts;

import android.widget.BaseAdapter;

import app.callbacks4.CardProvider;

public final class EmptyStateListener implements CardProvider.CardContext {
    public final BaseAdapter adapter;

    public EmptyStateListener(BaseAdapter baseAdapter) {
        this.adapter = baseAdapter;
    }
}

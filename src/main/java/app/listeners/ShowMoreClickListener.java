package app.listeners;

import android.view.View;

import app.collections.ui.PelriDorAdapter;

/**
 * The "show more" row of a feed list: a tap loads the next page.
 */
public final class ShowMoreClickListener implements View.OnClickListener {
    public final PelriDorAdapter adapter;

    public ShowMoreClickListener(PelriDorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.refresh();
    }
}

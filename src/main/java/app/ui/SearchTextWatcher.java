/*
 * Refreshes the newspaper view's search highlight on every edit by calling updateSearchHighlight
 * from onTextChanged, when the text already holds the new characters. The before and after hooks
 * are empty, so each change triggers exactly one update.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsanor.dravino.android.NewspaperView;

/**
 * Text watcher that updates the {@link NewspaperView} on every text change.
 *
 */
public class SearchTextWatcher implements TextWatcher
{
    public final NewspaperView view;

    public SearchTextWatcher(final NewspaperView view)
    {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        view.updateSearchHighlight();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}

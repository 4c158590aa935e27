/*
 * Handles taps in the text-selection popup of an article view: position 0 copies the selection, 1
 * clears every selection and resets the popup to Copy and Share, and 2 shares. Sharing takes the
 * selected text, clears the selection in the details view reached through the text's callback,
 * then subscribes to a bookmark-creating Single whose success handler gets the activity, article,
 * issue info and saved text. Both paths use the articleText and dialog fields fixed at
 * construction.
 */
package com.evsanor.dravino.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.article.ArticleActions;
import app.callbacks3.MultiCallback;
import app.articledetails.ArticleDetailsCallbacks;
import app.article2.ArticleJson;
import app.article.model.Article;
import app.article.model.IssueInfo;
import utils.ActivityUtils;
import app.reading.view.DelegatingItemClickListener;
import app.reading.view.PickerDialog;
import app.reading.view.PopupItemClickListener;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public class ArticleMenuListener implements AdapterView.OnItemClickListener {
    public final ArticleText articleText;
    public final PickerDialog dialog;

    public ArticleMenuListener(ArticleText articleText, PickerDialog dialog) {
        this.articleText = articleText;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0 to 2 fall through and do nothing.
        switch (position) {
            case 0:
                // Case 0: the popup is closed, then the current selection of articleText goes to
                // the clipboard.
                dialog.dismiss();
                ArticleJson.copyToClipboard(ArticleText.getSelectedText(articleText));
                break;
            case 1:
                // Clears the selection in each direct TextView child; the title, subtitle, byline
                // and footer views are cleared by the calls below, so selections there are dropped
                // too.
                for (int it = 0; it < articleText.getChildCount(); it++) {
                    View v = articleText.getChildAt(it);
                    if (v instanceof TextView) {
                        articleText.clearSelection((TextView) v);
                    }
                }
                articleText.clearSelection(articleText.titleView);
                articleText.clearSelection(articleText.subtitleView);
                articleText.clearSelection(articleText.bylineView);
                articleText.clearSelection(articleText.footerView);
                // Rebuilds the popup with two labels, Copy and Share, puts a fresh adapter over
                // dialog.labels on the list and refits the dialog width to those labels.
                dialog.setItems(new String[]{articleText.getString(R.string.menu_copy),
                        articleText.getString(R.string.btn_share)});
                ArrayAdapter<String> adapter = new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_1, dialog.labels);
                dialog.listView.setAdapter(adapter);
                dialog.adjustWidthToContent(adapter);
                PopupItemClickListener menuHelper = new PopupItemClickListener(this);
                dialog.listView.setOnItemClickListener(new DelegatingItemClickListener(dialog, menuHelper));
                break;
            case 2:
                shareArticle();
                break;
        }
    }

    public final void shareArticle() {
        dialog.dismiss();

        // Without a callback nothing is shared and no selection is cleared, though the dialog has
        // already been dismissed.
        ArticleText.Callback callback = articleText.callback;
        if (callback != null) {
            // The selected text is captured here, before the details view's selection is cleared
            // below, and passed to MultiCallback.
            String selectionText = ArticleText.getSelectedText(articleText);
            // The callback must be an ArticleDetailsCallbacks, or this cast throws.
            ArticleDetailsView detailsView = ((ArticleDetailsCallbacks) callback).view;
            detailsView.text.clearSelection();
            Activity activity = ActivityUtils.getActivity(detailsView.getContext());
            Service service = detailsView.service;
            Article article = detailsView.article;
            IssueInfo issueInfo = article.issueInfo;
            // The bookmark is created with two null extra arguments; on success MultiCallback
            // receives the result together with the activity, article, issue info and selected
            // text.
            Single single = ArticleActions.createBookmark(activity, service, article, issueInfo, null, null);
            MultiCallback onSuccess = new MultiCallback(activity, article, issueInfo, selectionText);
            Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
            single.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
        }
    }
}

/*
 * Handles the "add to library" popup action for one article inside an ArticleDetailsDialog. It
 * shows a progress dialog, records an "added" analytics event, then calls
 * ProfileRepository.addArticle with the dialog's service and the article's display name. The
 * result is observed on the main thread by an ActionRunnable that gets both this listener and the
 * progress dialog. The subscription is added to the flow's disposables, so it ends when those are
 * disposed.
 */
package app.articledetails;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.view.View;

import accounts.ActionRunnable;
import app.article.model.Article;
import app.di3.AppComponent2;
import popup.ActionPopup;
import app.publication.tasks.ProfileRepository;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddToLibraryListener implements ActionPopup.OnActionSelectedListener {
	public final ArticleDetailsDialog flow;
	public final Article article;
	
	public AddToLibraryListener(ArticleDetailsDialog flow,
			   Article article) {
	        this.flow = flow;
	        this.article = article;
	}
	
	@Override
	public void onActionSelected(View anchor, ActionPopup popup, int id) {
	    ContextWrapper contextWrapper = flow.context;
	    // The indeterminate, cancelable progress dialog uses the dialog's context for the
	    // "processing" text and is handed to the ActionRunnable below.
	    Dialog dialog = ProgressDialog.show(contextWrapper, null, contextWrapper.getString(R.string.dlg_processing), true);
	    dialog.show(); 
	
	    // The event is tracked when the action is chosen, before the request has any outcome.
	    AppComponent2.current().analyticsTracker.trackArticleAction(article, "added");
	
	    // The anchor, popup and id arguments are not used; only the stored flow and article drive
	    // the request.
	    flow.disposables.add(ProfileRepository.addArticle(flow.service, article.getDisplayName())
	            .observeOn(AndroidSchedulers.mainThread())
	            .subscribe(new ActionRunnable(this, dialog)));
	}

}

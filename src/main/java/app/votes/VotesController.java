package app.votes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import app.article.model.Article;
import app.dravino.dispatch.ServiceProvider;
import app.radio.ui.UiEventHandler;
import app.rx.EventBus;
import app.social.ArticleReactionAction;
import articleview.ArticleActionsView;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The up and down vote row of an article. Inside the article (inDialog false) the row fills the
 * given root view; from the actions menu (inDialog true) the menu closes and the row opens in a
 * dialog. A vote is queued offline for the current service by ArticleReactionAction, which posts the VotesChangedEvent
 * that refreshes every row showing the article. Counts sit on the article as viewWidth (the
 * user's vote: 1 up, 2 down, 0 none), viewHeight (likes) and viewDensity (dislikes).
 */
public final class VotesController {
    public final Article article;
    public final CompositeDisposable disposables;
    public final TextView upView;
    public final TextView downView;

    public VotesController(Article article, View root, ArticleActionsView actionsView, boolean inDialog) {
        this(article, root, new CompositeDisposable(), inDialog);
        actionsView.dismissMenu();
    }

    public VotesController(Article article, View root, CompositeDisposable disposables, boolean inDialog) {
        this.article = article;
        this.disposables = disposables;
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        View row;
        if (inDialog) {
            row = inflater.inflate(R.layout.article_comments_rating, null, false);
            new AlertDialog.Builder(root.getContext())
                    .setView(row)
                    .setOnDismissListener(new DismissListener(disposables))
                    .show();
        } else {
            ViewGroup group = (ViewGroup) root;
            group.removeAllViews();
            row = inflater.inflate(R.layout.article_comments_rating, group, false);
            group.addView(row);
        }
        ((TextView) row.findViewById(R.id.title)).setText(R.string.article_vote);
        upView = row.findViewById(R.id.vote_up);
        downView = row.findViewById(R.id.vote_down);
        upView.setOnClickListener(new VoteClickListener(this, 1));
        downView.setOnClickListener(new VoteClickListener(this, 2));
        disposables.add(EventBus.instance.ofType(VotesChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UiEventHandler(this, article)));
        refresh();
    }

    public void refresh() {
        upView.setText(String.valueOf(article.viewHeight));
        downView.setText(String.valueOf(article.viewDensity));
        upView.setSelected(article.viewWidth == 1);
        downView.setSelected(article.viewWidth == 2);
    }

    /**
     * A second vote the same way as the current one sends nothing.
     */
    public void vote(int reaction) {
        if (article.viewWidth == reaction) {
            return;
        }
        disposables.add(Completable.fromAction(new ArticleReactionAction(article, reaction, ServiceProvider.current()))
                .subscribeOn(Schedulers.io())
                .subscribe());
    }

    public static final class VoteClickListener implements View.OnClickListener {
        public final VotesController controller;
        public final int reaction;

        public VoteClickListener(VotesController controller, int reaction) {
            this.controller = controller;
            this.reaction = reaction;
        }

        @Override
        public void onClick(View v) {
            controller.vote(reaction);
        }
    }

    public static final class DismissListener implements DialogInterface.OnDismissListener {
        public final CompositeDisposable disposables;

        public DismissListener(CompositeDisposable disposables) {
            this.disposables = disposables;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            disposables.clear();
        }
    }
}

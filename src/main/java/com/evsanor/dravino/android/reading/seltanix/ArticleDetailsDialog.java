/*
 * Builds a ListPopup of PopupMenu entries from the ActionsConfig, using buildItems for an article
 * or comments target and buildIssueItems when show gets neither. Most entries wrap their action in
 * a PendingAction for handleAction, which dismisses the popup and passes the action on to the
 * reading or menu listener, to the comments dialog or to ArticleActions. For a registered user,
 * show also loads the article's collections and the user's collections together and rebuilds the
 * popup with one checked entry per collection. Toggling an entry changes the set at once and rolls
 * it back if the server call fails. Two disposable sets keep popup subscriptions apart from
 * requests that outlive the popup, and close clears both.
 */
package com.evsanor.dravino.android.reading.seltanix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import action.PendingAction;
import app.article.model.Article;
import app.article.model.IssueInfo;
import app.articledetails.CommentsThreadListener;
import app.articledetails.DismissHandler;
import app.articledetails.FlowCallback;
import app.articledetails.IntegerSet;
import app.callback.ActionRunnable;
import app.di3.AppComponent2;
import app.events.ServiceAddedEvent;
import app.menu.PopupMenuAdapter;
import app.popup.PopupMenu;
import app.publication.tasks.ProfileRepository;
import app.radio.ui.UiEventHandler;
import app.reading.view.ListPopup;
import app.rx.EventBus;
import articleview.ActionsConfig;
import articleview.ArticleActionsView;
import articleview.ArticleMenuListener;
import articleview.ReadingListenerAdapter;
import comments.CommentsTarget;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * The native article menu: a popup at the tapped article (or comments target) listing what can be
 * done with it (read, listen, vote, pages, bookmark collections, comments, share), as the
 * ActionsConfig allows. Actions that need a signed-in user wait for a service to be added.
 */
public class ArticleDetailsDialog implements ArticleActionsView {

    /**
     * These codes are carried by PendingAction and switched on in handleAction; ACTION_COLLECTIONS
     * is the only one that can leave the popup open.
     */
    public static final int ACTION_READ = 0;
    public static final int ACTION_LISTEN = 1;
    public static final int ACTION_COMMENTS = 2;
    public static final int ACTION_SHARE = 3;
    public static final int ACTION_COLLECTIONS = 4;
    public static final int ACTION_RADIO = 5;
    public static final int ACTION_MORE = 6;
    public static final int ACTION_SHARE_PAGE = 7;
    public static final int ACTION_BOOKMARK_PAGE = 8;
    public static final int ACTION_EDIT_POST = 9;

    /**
     * Actions waiting for an event, queued by the event's class.
     */
    public static final class PendingActions {
        public final Map<Class<?>, ArrayDeque<Runnable>> queues = new HashMap<>();

        /**
         * The queue for an event is created on first use, and actions for the same event keep
         * their order.
         */
        public void add(Class<?> event, Runnable action) {
            ArrayDeque<Runnable> queue = queues.get(event);
            if (queue == null) {
                queue = new ArrayDeque<>();
                queues.put(event, queue);
            }
            queue.add(action);
        }
    }

    /**
     * The article the menu is about, for the votes of its card.
     */
    public static final class ArticleHolder {
        public final ArticleDetailsDialog this$0;
        public final Article article;

        public ArticleHolder(ArticleDetailsDialog dialog, Article article) {
            this.this$0 = dialog;
            this.article = article;
        }
    }

    public final Activity context;
    public final ArticleHtmlController.ViewMode mode;
    public final IssueInfo issueInfo;
    /**
     * When this is null or not a registered user, the collections action asks for a login instead
     * of loading.
     */
    public Service service;
    /**
     * This is never null after construction. setFlags writes into it, so a config object passed in
     * is changed as well.
     */
    public ActionsConfig config;
    /**
     * When this is null, show anchors at the window's decor view and uses x and y as offsets.
     */
    public View anchor;
    /**
     * Told of what the user does in the menu; set by whoever opens it.
     */
    public ReadingListenerAdapter readingListener;
    /**
     * Told of comment-thread events; the reading listener when none is set.
     */
    public ReadingListenerAdapter callbacks;
    /**
     * The controller votes report back to: this menu.
     */
    public final ArticleActionsView articleController;
    /**
     * Requests started from the menu; they outlive the popup.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Subscriptions of the popup on screen, cleared when it is dismissed.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public final PendingActions pendingActions = new PendingActions();
    /**
     * The user's collections, as last loaded.
     */
    public JsonElement savedCollections;

    public Article article;
    public CommentsTarget target;
    public String title;
    /**
     * Where the page images are served, for the page entries.
     */
    public String imageServer;
    public ArticleMenuListener menuListener;
    /**
     * The issue menu is on screen (no article): its page and what it offers.
     */
    public boolean issueMenu;
    /**
     * This is the article's page in the issue; the select-page entry appears only when it is above
     * 0.
     */
    public int page;
    public boolean moreEnabled;
    public boolean pageSharing;
    public boolean pageBookmarks;
    public ListPopup popup;
    public Dialog commentsDialog;
    public CommentsThreadView commentsView;
    public View headerView;
    /**
     * This holds a header plus one entry per collection and is appended to the end of every
     * article menu; it stays empty until collections load.
     */
    public final List<PopupMenu> collectionItems = new ArrayList<>();
    /**
     * These are the ids of the collections that hold the article; CollectionListener changes them
     * before the server answers.
     */
    public final Set<String> articleCollectionIds = new HashSet<>();

    public ArticleDetailsDialog(Activity activity, ArticleHtmlController.ViewMode mode, IssueInfo issueInfo, Service service, ActionsConfig config) {
        this.context = activity;
        this.mode = mode;
        this.issueInfo = issueInfo;
        this.service = service;
        // Without options the service's own defaults apply.
        this.config = config != null ? config : new ActionsConfig(service);
        // The menu is its own articleController, so vote results come back to this object.
        this.articleController = this;
    }

    public void setFlowListener(ReadingListenerAdapter listener) {
        // This only fills callbacks; show falls back to the reading listener only when callbacks
        // is still null.
        this.callbacks = listener;
    }

    public void show(Article article, CommentsTarget target) {
        // No offsets, image server or page are passed, so this overload never shows the
        // select-page entry.
        show(article, target, 0, 0, null, 0);
    }

    /**
     * Opens the menu at the anchor, or at (x, y) of the window without one. page is the article's
     * page in the issue, whose images imageServer serves.
     */
    public void show(Article article, CommentsTarget target, int x, int y, String imageServer, int page) {
        // Dismissing first makes a second show replace the popup instead of stacking on it, and it
        // also closes any comments dialog.
        dismiss();
        this.article = article;
        this.target = target;
        this.imageServer = imageServer;
        this.page = page;
        // Without an article or a comments target the menu is the issue's.
        this.issueMenu = article == null && target == null;
        // callbacks is filled once and then kept, so a reading listener set later does not replace
        // it.
        if (callbacks == null) {
            callbacks = readingListener != null ? readingListener : new ReadingListenerAdapter();
        }
        popup = ListPopup.create(context);
        popup.setOnDismissListener(new DismissHandler(this));
        // Expanded configs stretch the popup to full width.
        if (config.expanded) {
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        View anchorView = anchor;
        if (anchorView == null) {
            anchorView = context.getWindow().getDecorView();
            popup.setHorizontalOffset(x);
            // The offset counts from the anchor's bottom edge, so subtracting the height places
            // the popup y pixels from the top; with a window 2000px tall and y of 600, the offset
            // is -1400.
            popup.setVerticalOffset(y - anchorView.getHeight());
        }
        popup.setAnchorView(anchorView);
        if (headerView != null) {
            popup.setPromptView(headerView);
        }
        popup.setAdapter(new PopupMenuAdapter(context, issueMenu ? buildIssueItems() : buildItems(page)));
        popup.show();

        // Collections load only for an article menu with bookmarks enabled and a registered user;
        // every other menu shows without them.
        if (!issueMenu && article != null && config.bookmarksEnabled && service != null && service.isRegisteredUser()) {
            loadCollections();
        }
    }

    /**
     * The menu of the issue rather than of an article: its radio, sharing and bookmarking the page
     * on screen, and more options.
     */
    public void showIssueMenu(int x, int y, String imageServer, int page, boolean more, boolean share, boolean bookmarks) {
        // The flags are stored before show because buildIssueItems reads them there.
        this.moreEnabled = more;
        this.pageSharing = share;
        this.pageBookmarks = bookmarks;
        show(null, null, x, y, imageServer, page);
    }

    public final List<PopupMenu> buildIssueItems() {
        List<PopupMenu> items = new ArrayList<>();
        // Each issue entry has its own switch: radio depends on the config, share and bookmark
        // need both the caller's flag and the config, and more needs only the caller's flag.
        if (title != null) {
            items.add(new PopupMenu(PopupMenu.TYPE_HEADER, 0, title, null, null));
        }
        if (config.radioEnabled) {
            items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.btn_listen), null, new ActionListener(ACTION_RADIO)));
        }
        if (pageSharing && config.generalSharing) {
            // The page number goes along as the entry's second text.
            items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.btn_share), String.valueOf(page), new ActionListener(ACTION_SHARE_PAGE)));
        }
        if (pageBookmarks && config.bookmarksEnabled) {
            items.add(new PopupMenu(PopupMenu.TYPE_ITEM, R.drawable.ic_bookmark, context.getString(R.string.bookmark), String.valueOf(page), new ActionListener(ACTION_BOOKMARK_PAGE)));
        }
        if (moreEnabled) {
            items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.more), null, new ActionListener(ACTION_MORE)));
        }
        return items;
    }

    /**
     * The menu on screen is built again from the options as they are now.
     */
    public void refresh() {
        // Only a popup that is on screen is rebuilt; after a dismiss the field is null and nothing
        // happens.
        if (popup != null && popup.isShowing()) {
            popup.setAdapter(new PopupMenuAdapter(context, issueMenu ? buildIssueItems() : buildItems(page)));
            popup.show();
        }
    }

    public void setListener(ArticleMenuListener listener) {
        this.menuListener = listener;
    }

    public final List<PopupMenu> buildItems(int page) {
        List<PopupMenu> items = new ArrayList<>();
        // A title from showTitle takes precedence over the article's own title; with neither, the
        // menu has no header row.
        String header = title != null ? title
                : article != null && article.getTitle() != null ? article.getTitle().text : null;
        if (header != null) {
            items.add(new PopupMenu(PopupMenu.TYPE_HEADER, 0, header, null, null));
        }
        if (article != null) {
            items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.menu_issue_read), null, new ActionListener(ACTION_READ)));
            // The listen entry shows if either listening or radio is enabled.
            if (config.listeningEnabled || config.radioEnabled) {
                items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.btn_listen), null, new ActionListener(ACTION_LISTEN)));
            }
            if (config.voteEnabled) {
                items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.article_vote), null, new VoteListener(new ArticleHolder(this, article))));
            }
            // Only a positive page gets the select-page entry.
            if (config.pageNavigationEnabled && page > 0) {
                items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.select_page), String.valueOf(page), new FlowCallback(this, 0)));
            }
            if (config.bookmarksEnabled) {
                items.add(new PopupMenu(PopupMenu.TYPE_ITEM, R.drawable.ic_bookmark, context.getString(R.string.bookmark), null, new ActionListener(ACTION_COLLECTIONS)));
            }
        }
        // Comments and share also apply to a bare comments target; the comments label shows
        // article.rowCount, or 0 for a target.
        if (config.commentingEnabled && (article != null || target != null)) {
            items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.article_comments, article != null ? article.rowCount : 0), null, new ActionListener(ACTION_COMMENTS)));
        }
        if (config.generalSharing && (article != null || target != null)) {
            items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.btn_share), null, new ActionListener(ACTION_SHARE)));
        }
        // The edit entry depends on the config alone, so it can appear even without an article.
        if (config.canManagePost) {
            items.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, context.getString(R.string.edit), null, new ActionListener(ACTION_EDIT_POST)));
        }
        // Collection entries always come last.
        items.addAll(collectionItems);
        return items;
    }

    /**
     * The collections the article is in, with the user's collections beside them.
     */
    public final void loadCollections() {
        // An error from the article's collection request becomes an empty object, so the zip can
        // still succeed; CollectionsReply then turns that object into {"collections": []}.
        Single<JsonElement> inArticle = new ServiceRequest2(service,
                String.format("v1/articles/%s/collections/", article.getDisplayName())).getJson()
                .onErrorReturnItem(new JsonObject());
        // The zip combiner gets both replies. On success the popup, if it is still up, is rebuilt
        // from buildItems; on an error the stack trace is printed.
        subscriptions.add(Single.zip(inArticle.map(new CollectionsReply()), ProfileRepository.fetchCollections(service), new FlowCallback(this, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        if (popup != null && popup.isShowing()) {
                            popup.setAdapter(new PopupMenuAdapter(context, buildItems(page)));
                            popup.show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Rebuilds the collection entries: every collection of the user, checked where the article is
     * in it.
     */
    public void updateCollections(JsonArray inArticle, JsonElement userCollections) {
        // Ids can arrive as plain strings or as objects with an id; JSON nulls are skipped.
        articleCollectionIds.clear();
        for (JsonElement id : inArticle) {
            if (!id.isJsonNull()) {
                articleCollectionIds.add(id.isJsonObject() ? Collection.string(id.getAsJsonObject(), "id") : id.getAsString());
            }
        }
        collectionItems.clear();
        // The user's collections can be an array or an object holding a collections array;
        // anything else counts as none.
        JsonArray all = userCollections == null ? null
                : userCollections.isJsonArray() ? userCollections.getAsJsonArray()
                : userCollections.isJsonObject() && userCollections.getAsJsonObject().has("collections")
                ? userCollections.getAsJsonObject().getAsJsonArray("collections") : null;
        // With no collections the entries stay empty, so the article menu shows no collections
        // header.
        if (all == null || all.size() == 0) {
            return;
        }
        collectionItems.add(new PopupMenu(PopupMenu.TYPE_HEADER, 0, context.getString(R.string.collections), null, null));
        for (JsonElement element : all) {
            if (element.isJsonObject()) {
                final Collection collection = new Collection(element.getAsJsonObject());
                // Collections without an id get no entry, because CollectionListener toggles by
                // id.
                if (collection.id != null) {
                    collectionItems.add(new PopupMenu(PopupMenu.TYPE_ITEM, 0, collection.name, null,
                            articleCollectionIds.contains(collection.id), new CollectionListener(collection.id)));
                }
            }
        }
    }

    /**
     * Runs a menu action; one that needs a signed-in user waits until a service is added.
     */
    public void handleAction(PendingAction action) {
        // The article comes from the action, which ActionListener fills from the menu's article at
        // the moment of selection.
        Article item = action.article;
        switch (action.action) {
            case ACTION_READ:
                dismiss();
                if (readingListener != null) {
                    // the reader's listener opens it (ReaderActions.onArticleLoaded)
                    readingListener.onArticleLoaded(item);
                }
                return;
            case ACTION_LISTEN:
                dismiss();
                if (readingListener != null) {
                    readingListener.onListen();
                }
                return;
            case ACTION_COMMENTS:
                dismiss();
                // An article opens its comment thread; a bare target opens its page set instead.
                if (item != null) {
                    showComment(item, null);
                } else if (target != null) {
                    disposables.add(app.article.ArticleActions.openPageSet(context, target));
                }
                return;
            case ACTION_SHARE:
                dismiss();
                share(item, null);
                return;
            case ACTION_COLLECTIONS:
                // Without a registered user, the action is queued under ServiceAddedEvent, the bus
                // subscription hands later ServiceAddedEvents to FlowCallback, and a login is
                // requested.
                if (service == null || !service.isRegisteredUser()) {
                    dismiss();
                    pendingActions.add(ServiceAddedEvent.class, new ActionRunnable(this, action));
                    subscriptions.add(EventBus.instance.ofType(ServiceAddedEvent.class)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new FlowCallback(this, 0)));
                    AppComponent2.current().getUserSettings().requestLogin(context);
                } else if (popup == null || !popup.isShowing()) {
                    show(item, target, 0, 0, imageServer, page);
                } else {
                    loadCollections();
                }
                return;
            case ACTION_RADIO:
                dismiss();
                if (menuListener != null) {
                    menuListener.onRadioSelected();
                }
                return;
            case ACTION_MORE:
                dismiss();
                if (menuListener != null) {
                    menuListener.onMoreSelected();
                }
                return;
            case ACTION_EDIT_POST:
                dismiss();
                if (readingListener != null) {
                    // the reader's own post opens in the post editor (ArticleActions)
                    readingListener.onArticleOpened(item);
                }
                return;
            case ACTION_SHARE_PAGE:
            case ACTION_BOOKMARK_PAGE:
                dismiss();
                // Without issue info, nothing is shared or kept.
                if (issueInfo != null) {
                    // The page of the issue is shared (or kept) by a direct link to it.
                    disposables.add(app.article.ArticleActions.createBookmark(context, service, null, issueInfo, null,
                            new IntegerSet(this, page))
                            .subscribe(action.action == ACTION_SHARE_PAGE ? (Consumer) new ShareConsumer(null) : (Consumer) Functions.emptyConsumer(),
                                    Functions.<Throwable>emptyConsumer()));
                }
                return;
            default:
        }
    }

    /**
     * Opens the article itself, without the menu.
     */
    public void openArticle(Article article, CommentsTarget target) {
        this.article = article;
        this.target = target;
        // This goes through ACTION_READ, so any popup is dismissed and the reading listener
        // receives the article.
        handleAction(new PendingAction(ACTION_READ, article));
    }

    /**
     * Shares a direct link to the article. folderId names the collection it was shared from, if
     * any; the link is the article's own either way.
     */
    public void share(Article article, String folderId) {
        // With no article, only a target can be shared, by creating its bookmark link and sharing
        // it; with neither, nothing happens.
        if (article == null) {
            if (target != null) {
                disposables.add(app.article.ArticleActions.createBookmark(context, service, null, issueInfo, target, null)
                        .subscribe(new ShareConsumer(null), new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                e.printStackTrace();
                            }
                        }));
            }
            return;
        }
        // For an article, it is recorded as recently read, bookmarked and reported to the reading
        // listener as shared.
        app.article.ArticleActions.recordRecentRead(article, issueInfo);
        disposables.add(app.article.ArticleActions.bookmarkArticle(context, service, article));
        if (readingListener != null) {
            readingListener.onArticleShared(article);
        }
    }

    /**
     * Keeps the chosen pages of the issue, or the target's page set, as a bookmark.
     */
    public void onCreatePageSet(Article article, Set<Integer> pages, CommentsTarget target) {
        // The result and errors are both discarded; the request is held in disposables, so close
        // cancels it.
        disposables.add(app.article.ArticleActions.createBookmark(context, service, article, issueInfo, target, pages)
                .subscribe(Functions.<String>emptyConsumer(), Functions.<Throwable>emptyConsumer()));
    }

    /**
     * This clears the popup and comments references; subscriptions, requests and queued actions
     * remain until close.
     */
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        // A dialog that is no longer showing is not dismissed again, but its reference is dropped
        // either way.
        if (commentsDialog != null && commentsDialog.isShowing()) {
            commentsDialog.dismiss();
        }
        commentsDialog = null;
        commentsView = null;
    }

    @Override
    public void showArticleAction(Article article, CommentsTarget target, int position, int top, String translateFromLanguage, int highlightIndex) {
        // position and top become the popup's x and y, and highlightIndex becomes its page.
        show(article, target, position, top, null, highlightIndex);
    }

    @Override
    public void showTitle(String name) {
        this.title = name;
    }

    @Override
    public void close() {
        // Unlike dismiss, this also ends every subscription, request and pending action and
        // forgets the reading listener, so later actions reach no reading listener.
        dismiss();
        subscriptions.clear();
        disposables.clear();
        pendingActions.queues.clear();
        readingListener = null;
    }

    @Override
    public void setFlags(boolean p, boolean s) {
        // p sets printing and s sets general sharing; the changes appear at the next build or
        // refresh.
        config.printingEnabled = p;
        config.generalSharing = s;
    }

    @Override
    public ActionsConfig getActionsConfig() {
        return config;
    }

    @Override
    public void showSharing(int pageNo, int articleId, String articleUrl, int top, boolean isFullArticle, boolean isPage, boolean isRestrictedContent) {
        // Restricted content is shared by its link only; otherwise the article's text goes along.
        String text = articleUrl;
        // Only a full, unrestricted article with a title gets a title line; for example, title T
        // and link L give T, a newline, then L. A page share passes no article.
        if (!isRestrictedContent && isFullArticle && article != null && article.getTitle() != null) {
            text = article.getTitle().text + "\n" + articleUrl;
        }
        app.article.ArticleActions.shareArticle(context, isPage ? null : article, issueInfo, text);
    }

    @Override
    public void addView(View view) {
        // The view is kept so that a popup made later gets it too; a popup already up gets it at
        // once.
        headerView = view;
        if (popup != null) {
            popup.setPromptView(view);
        }
    }

    /**
     * The article's comment thread in a dialog, opened at the comment with the given key.
     */
    @Override
    public void showComment(Article article, String text) {
        // Each call makes a new thread view and dialog and replaces the old references; the thread
        // listener reports back to this menu.
        commentsView = new CommentsThreadView(context, null);
        commentsView.setListener(new CommentsThreadListener(this));
        commentsView.load(service, article, text);
        commentsDialog = new Dialog(context);
        commentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commentsDialog.setContentView(commentsView);
        commentsDialog.show();
    }

    @Override
    public void dismissMenu() {
        // This closes only the popup, while dismiss also closes the comments dialog.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void setListener(ReadingListenerAdapter listener) {
        this.readingListener = listener;
    }

    /**
     * A comment posted from another screen shows once the thread is loaded again.
     */
    @Override
    public void onActivityResult(int REQ_ADD_COMMENT, int resultCode, Intent data) {
        // Only a successful result with a thread on screen reloads it, with no comment key.
        if (resultCode == Activity.RESULT_OK && commentsView != null && commentsView.article != null) {
            commentsView.load(service, commentsView.article, null);
        }
    }

    /**
     * The reply of v1/articles/{id}/collections/ as an object with a "collections" array (empty
     * when the article is in none).
     */
    public static final class CollectionsReply implements io.reactivex.functions.Function<JsonElement, JsonElement> {
        @Override
        public JsonElement apply(JsonElement reply) {
            // For example, an object that has a collections array passes through unchanged, a bare
            // array [a] becomes {"collections":[a]}, and null, a primitive or an object without
            // that array becomes {"collections": []}.
            JsonObject object = reply != null && reply.isJsonObject() ? reply.getAsJsonObject() : new JsonObject();
            if (!object.has("collections") || !object.get("collections").isJsonArray()) {
                JsonObject withList = new JsonObject();
                withList.add("collections", reply != null && reply.isJsonArray() ? reply : new JsonArray());
                return withList;
            }
            return object;
        }
    }

    public final class ActionListener implements PopupMenu.OnItemSelectedListener {
        public final int action;

        public ActionListener(int action) {
            this.action = action;
        }

        @Override
        public void onItemSelected(View view, PopupMenu item, int index) {
            // The menu's article is read when the entry is chosen, not when the entry was built.
            handleAction(new PendingAction(action, article));
        }
    }

    public final class VoteListener implements PopupMenu.OnItemSelectedListener {
        public final ArticleHolder holder;

        public VoteListener(ArticleHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onItemSelected(View view, PopupMenu item, int index) {
            // The vote goes through UiEventHandler with the holder and its article, as a tap on
            // the card would.
            new UiEventHandler(holder, holder.article).onCardClick(view);
        }
    }

    /**
     * Puts the article into its collections with this one added or taken out.
     */
    public final class CollectionListener implements PopupMenu.OnItemSelectedListener {
        public final String collectionId;

        public CollectionListener(String collectionId) {
            this.collectionId = collectionId;
        }

        @Override
        public void onItemSelected(View view, PopupMenu item, int index) {
            if (article == null) {
                return;
            }
            // This snapshot of the state before the toggle is used to roll back on failure.
            final Set<String> previous = new HashSet<>(articleCollectionIds);
            final PopupMenu toggled = item;
            Set<String> ids = new HashSet<>(articleCollectionIds);
            // Removal succeeds if the id is already present; otherwise the id is added. For
            // example, toggling b in {a,b} gives {a}, and toggling c gives {a,b,c}.
            if (!ids.remove(collectionId)) {
                ids.add(collectionId);
            }
            item.checked = ids.contains(collectionId);
            articleCollectionIds.clear();
            articleCollectionIds.addAll(ids);
            // The server receives the full new set of collection ids rather than a single add or
            // remove.
            disposables.add(ProfileRepository.addToCollections(service, article.getDisplayName(), ids)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            // On success the popup, if it is still up, is rebuilt from the updated
                            // set.
                            if (popup != null && popup.isShowing()) {
                                popup.setAdapter(new PopupMenuAdapter(context, buildItems(page)));
                                popup.show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            e.printStackTrace();
                            // On failure the set and the entry's check mark go back to the
                            // snapshot, and the popup is rebuilt.
                            articleCollectionIds.clear();
                            articleCollectionIds.addAll(previous);
                            toggled.checked = previous.contains(collectionId);
                            if (popup != null && popup.isShowing()) {
                                popup.setAdapter(new PopupMenuAdapter(context, buildItems(page)));
                                popup.show();
                            }
                        }
                    }));
        }
    }

    /**
     * Shares the direct link of a comments target once it is made.
     */
    public final class ShareConsumer implements Consumer<String> {
        public final Article article;

        public ShareConsumer(Article article) {
            this.article = article;
        }

        @Override
        public void accept(String link) {
            // Every caller in this class creates this with a null article, so the link is shared
            // without an article.
            app.article.ArticleActions.shareArticle(context, article, issueInfo, link);
        }
    }
}

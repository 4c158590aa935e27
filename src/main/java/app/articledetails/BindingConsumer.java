/*
 * Each branch serves one screen: reloading a NativePelriDor, removing a collection from a bookmark
 * dialog, opening a picked collection, labelling a follow button, rebinding a library row,
 * finishing a logo load or loading a post thumbnail. The received value means something different
 * in each branch.
 */
package app.articledetails;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.collections.ui.CollectionsAdapter;
import app.article.model.Article;
import bookmarks.ArticleViewer;
import bookmarks.CollectionsDialog;
import bookmarks.EditBookmarkDialog;
import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.dravino.android.reading.seltanix.flows.CategoryView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.v2.thumbnail.view.MyLibraryListItemView;
import services.ServiceConfig;
import app.articles.CreatePostController;
import app.article.model.PostContent;
import kotlin.jvm.internal.Intrinsics;
import app.library.ui.CatalogController;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import app.library.ui.MyLibraryItemController;
import progress.ProgressState;
import translation.TranslationOptions;
import files.FileUtils;
import app.feed.viewholder.ChannelClickListener;

import java.io.InputStream;

/**
 * One class serves several bindings. The constructor fixes kind, and accept casts target, payload
 * and extra to that constructor's types. onPelriDorResult expects the fields of the kind 1
 * constructor.
 */
public final class BindingConsumer implements io.reactivex.functions.Consumer, ArticleViewer.ViewerCallback, CollectionsDialog.SelectionCallback {

    /**
     * Set only by the constructors and final, so an instance always takes the same branch.
     */
    public final int kind;
    /**
     * The three slots hold the constructor arguments in argument order. The kind 3 constructor is
     * the exception: it puts the service in extra and the URL in payload.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    public BindingConsumer(NativePelriDor dialog, String view, String url) {
        super();
        this.kind = 0;
        this.target = dialog;
        this.payload = view;
        this.extra = url;
    }

    public BindingConsumer(NativePelriDor dialog, Article article, TranslationOptions.Language language) {
        super();
        this.kind = 1;
        this.target = dialog;
        this.payload = article;
        this.extra = language;
    }

    public BindingConsumer(BookmarksView view, Service service, String bookmarksUrl) {
        this.kind = 3;
        this.target = view;
        this.extra = service;
        this.payload = bookmarksUrl;
    }

    public BindingConsumer(MyLibraryListItemView view, CatalogController model, MyLibraryItemController vm) {
        this.kind = 5;
        this.target = view;
        this.payload = model;
        this.extra = vm;
    }

    public BindingConsumer(InputStream stream, View logo, ProgressBar progress) {
        super();
        this.kind = 6;
        this.target = stream;
        this.payload = logo;
        this.extra = progress;
    }

    public BindingConsumer(EditBookmarkDialog dialog, Collection collection, Runnable callback) {
        this.kind = 2;
        this.target = dialog;
        this.payload = collection;
        this.extra = callback;
    }

    public BindingConsumer(CreatePostController controller, PostContent.PostElement row, ImageView fmtThumb) {
        this.kind = 7;
        this.target = controller;
        this.payload = row;
        this.extra = fmtThumb;
    }

    public BindingConsumer(ProgressState controller, CategoryView view, Button button) {
        this.kind = 4;
        this.target = controller;
        this.payload = view;
        this.extra = button;
    }

    @Override
    public void accept(Object value) {
        int i = kind;
        NativePelriDor pelriDor;
        String view;
        switch (i) {
            case 0:
                pelriDor = (NativePelriDor) target;
                view = (String) payload;
                String url = (String) extra;
                int i2 = NativePelriDor.requestCode;
                // Child views are cleared first, so the load starts from an empty view.
                pelriDor.removeAllViews();
                pelriDor.load(view, url);
                break;

            case 2:
                int i3 = EditBookmarkDialog.MAX_WIDTH;
                EditBookmarkDialog dialog = (EditBookmarkDialog) target;
                Collection collection = (Collection) payload;
                Runnable runnable = (Runnable) extra;

                // This branch acts as a completion step. The progress indicator closes, the
                // collection leaves the adapter, positions are renumbered, and the runnable runs
                // if there is one.
                dialog.dismissProgress();
                CollectionsAdapter adapter = (CollectionsAdapter) dialog.bookmarksList.getAdapter();

                adapter.collections.remove(collection);
                // Renumber the remaining collections after the optional header row
                int index = (adapter.showPagesHeader ? 1 : 0) + 1;
                for (Collection c : adapter.collections) {
                    c.position = index++;
                }
                // The removed collection keeps its old position, and that row is notified.
                // Example: with the header shown and A=2, B=3, C=4, removing B renumbers A=2 and
                // C=3 and notifies row 3.
                adapter.notifyItemRemoved(collection.position);

                if (runnable != null) {
                    runnable.run();
                }
                break;

            case 3:
                // The collection chosen in the picker opens in the bookmarks view.
                ((BookmarksView) target).openBookmarks((Service) extra, (String) payload, (Collection) value);
                break;

            case 4:
                int i4 = CategoryView.requestCode;
                ProgressState state = (ProgressState) target;
                CategoryView categoryView = (CategoryView) payload;
                Button button = (Button) extra;

                Intrinsics.checkNotNullParameter(state, "$controller");
                Intrinsics.checkNotNullParameter(categoryView, "this$0");

                // Only true updates the button; false leaves its text and listener unchanged.
                // shouldShow on the interest id picks the label, false for follow and true for
                // following, and the click listener gets the same flag.
                if ((Boolean) value) {
                    Number data = categoryView.dataProvider.interestId;

                    Intrinsics.checkNotNullExpressionValue(data, "dataProvider.interestId");
                    boolean bind = state.shouldShow(data.intValue());

                    if (!bind) {
                        button.setText(categoryView.getResources().getString(R.string.follow));
                    } else {
                        button.setText(categoryView.getResources().getString(R.string.following));
                    }

                    button.setOnClickListener(new ChannelClickListener(state, categoryView, bind));
                }
                break;

            case 5:
                int i5 = MyLibraryListItemView.requestCode;
                MyLibraryListItemView itemView = (MyLibraryListItemView) target;
                CatalogController model = (CatalogController) payload;
                MyLibraryItemController controller = (MyLibraryItemController) extra;

                Intrinsics.checkNotNullParameter(itemView, "this$0");
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(controller, "$vm");

                LibraryManager.ItemChangedEvent update = (LibraryManager.ItemChangedEvent) value;
                // Rebinds the row from the model, then sets the listen button from the
                // controller's listenEnabled. The item_listen lookup throws if the row has no such
                // view.
                itemView.bind(model);

                View listenButton = itemView.findViewById(R.id.item_listen);
                Intrinsics.checkNotNullExpressionValue(listenButton, "findViewById(R.id.item_listen)");

                ImageButton ib = (ImageButton) listenButton;
                itemView.bindListen(ib, controller.listenEnabled);
                break;

            case 6:
                InputStream stream = (InputStream) target;
                View logo = (View) payload;
                ProgressBar progress = (ProgressBar) extra;

                // Closes the stream, stores the value as the logo's tag under
                // R.id.toolbar_fmt_header, and hides the progress bar. 4 is View.INVISIBLE, so the
                // bar keeps its space.
                FileUtils.closeQuietly(stream);
                logo.setTag(R.id.toolbar_fmt_header, value);
                progress.setVisibility(4);
                break;

            default:
                // Serves the kind 7 constructor. The value must be a ServiceConfig, and Glide
                // loads the image tied to the controller's activity.
                CreatePostController context = (CreatePostController) target;
                PostContent.PostElement entry = (PostContent.PostElement) payload;
                ImageView fmtThumb = (ImageView) extra;

                // The element's image id is added directly to the config URL, with no separator in
                // between.
                Glide.with(context.getActivity())
                        .load(((ServiceConfig) value).url + entry.getImageUrl())
                        .into(fmtThumb);
                break;
        }
    }

    @Override
    public void onPelriDorResult(TranslationOptions.Language lang) {
        // Forwards the kind 1 dialog, article and language together with the language picked in
        // the viewer.
        NativePelriDor.openTranslatedArticle((NativePelriDor) target, (Article) payload, (TranslationOptions.Language) extra, lang);
    }
}

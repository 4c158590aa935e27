/*
 * A Kotlin function object that updates a row's badge and bookmark icon from the current app
 * configuration and the row's article. ArticleViewHolder.clearCallback installs the shared
 * INSTANCE as a row's updater. The icon is a filled green bookmark when the article has a legacy
 * title or selected ids, and an outlined light-grey bookmark otherwise.
 */
package app.feed.viewholder;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.article.model.Article;
import app.theme.ColorResolver;
import app.di.AppConfig;
import app.di3.AppComponent2;
import items.ArticleItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.evsanor.dravino.android.china.R;

public final class BookmarkIconUpdater extends Lambda<Unit> implements Function1<CategoryLoadObserver, Unit> {
    public static final BookmarkIconUpdater INSTANCE = new BookmarkIconUpdater();

    public BookmarkIconUpdater() {
        // Arity 1 tells Kotlin's Lambda base that the function takes one argument, the row.
        super(1);
    }

    @Override
    public Unit invoke(CategoryLoadObserver it) {
        AppConfig appConfiguration = AppComponent2.current().getAppConfiguration();
        // The badge is hidden only when the settings hide titles and the publication is not an RSS
        // feed; in every other case its visibility is left as it was.
        if (appConfiguration.settings.hideTitle && appConfiguration.newspaper.kind != AppConfig.Kind.PublicationsRSSFeed) {
            TextView badge = it.badge;
            if (badge != null) {
                badge.setVisibility(View.GONE);
            }
        }

        ArticleItem item = it.item;
        String legacyTitle = null;
        if (item != null) {
            Article article = item.article;
            if (article != null) {
                legacyTitle = article.legacyTitle;
            }
        }
        // A non-null legacy title counts as bookmarked on its own, so the selected-ids check is
        // skipped.
        if (legacyTitle == null) {
            Article article;
            // This is false when the row has no item or the item has no article, and in that case
            // the outlined icon is shown.
            boolean z = item != null && (article = item.article) != null && article.hasSelectedIds();
            if (!z) {
                ImageView bookmarkIcon = it.bookmarkIcon;
                if (bookmarkIcon == null) {
                    // With no icon view there is nothing to tint, so the method returns early.
                    return Unit.INSTANCE;
                }
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                // SRC_IN fills the drawable's shape with the resolved colour.
                bookmarkIcon.setColorFilter(new PorterDuffColorFilter(ColorResolver.getColor(bookmarkIcon.getContext(), R.color.grey_light), PorterDuff.Mode.SRC_IN));
                return Unit.INSTANCE;
            }
        }
        ImageView bookmarkIcon = it.bookmarkIcon;
        if (bookmarkIcon != null) {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark_filled);
            bookmarkIcon.setColorFilter(new PorterDuffColorFilter(ColorResolver.getColor(bookmarkIcon.getContext(), R.color.dravino_main_green), PorterDuff.Mode.SRC_IN));
        }
        return Unit.INSTANCE;
    }
}

/*
 * Creates feed row holders. Search article view types get a tablet or phone search layout,
 * depending on the flag given at construction. Section headers go to SectionHeaderViewHolder, and
 * every other type is handled by the parent factory.
 */
package app.feed.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;

public final class ArticleViewHolderFactory extends HomefeedViewHolderFactory {

    public final boolean tablet;

    public ArticleViewHolderFactory(boolean tablet) {
        this.tablet = tablet;
    }

    @Override
    public ArticleViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        ArticleViewHolder<?> cell;

        // Types 2 and 101–106 all use the same search article row, and both branches pass null as
        // the holder's second argument.
        switch (viewType) {
            case 1:
                cell = SectionHeaderViewHolder.create(parent);
                break;

            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                cell = tablet ?
                        new SearchTabletArticleViewHolder(LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.search_tablet_article, parent, false), null) :
                        new SearchPhoneArticleViewHolder(LayoutInflater.from(parent == null ? null : parent.getContext()).inflate(R.layout.search_phone_article, parent, false), null);
                break;

            default:
                cell = super.createViewHolder(parent, viewType);
                break;
        }

        return cell;
    }
}

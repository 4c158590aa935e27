/*
 * Creates section list rows. Headers are built directly and everything else comes from the parent
 * factory. Article types 2 and 101–106 then get the shared bookmark updater through clearCallback.
 */
package app.feed.viewholder;

import android.view.ViewGroup;

public final class SectionViewHolderFactory extends HomefeedViewHolderFactory {

    @Override
    public ArticleViewHolder<?> createViewHolder(ViewGroup parent,
                                                 int viewType) {
        if (viewType == 1) {
            return SectionHeaderViewHolder.create(parent);
        }
        // The parent builds the row first, so the article-type reset is applied to the parent's
        // result.
        ArticleViewHolder<?> cell = super.createViewHolder(parent, viewType);

        switch (viewType) {
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                cell.clearCallback();
                break;
        }

        return cell;
    }
}

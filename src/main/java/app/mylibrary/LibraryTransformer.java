/*
 * Rx mapping function whose kind picks one of three transformations used by the library view
 * model. Kind 0 turns any upstream value into a fresh item-loading Single. Kind 1 post-processes a
 * loaded item list: it fills missing page sizes, sizes covers, records the items and may prepend
 * the publication's latest catalog issue. Other kinds unpack a catalog id and list pair. Kind 1
 * writes the view model's cover fields and item list, so this map step has side effects.
 */
package app.mylibrary;

import kotlin.Pair;

import app.article.model.ArticleMeta;
import app.article.model.PageRect;
import app.library.Filter2;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.ui.UiUtils;

import kotlin.collections.CollectionsKt;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class LibraryTransformer implements io.reactivex.functions.Function {
    public final int kind;
    public final MyLibraryViewModel viewModel;

    @Override
    public final Object apply(Object t) {
        switch (this.kind) {
            case 0: {
                MyLibraryViewModel viewModel = this.viewModel;
                // The incoming value is ignored; under flatMapSingle every change event starts a
                // new load.
                return viewModel.createItemsObservable();
            }
            case 1: {
                MyLibraryViewModel viewModel = this.viewModel;
                List<MyLibraryItem> items = (List<MyLibraryItem>) t;
                Iterator<MyLibraryItem> itemIterator = items.iterator();

                while (itemIterator.hasNext()) {
                    MyLibraryItem item = itemIterator.next();
                    // Missing page sizes are filled from ArticleMeta when it finds a page
                    // rectangle; items still lacking either dimension are skipped for cover sizing
                    // but stay in the result.
                    if (item.pageWidth == 0 || item.pageHeight == 0) {
                        PageRect meta = ArticleMeta.findPageRect(item);
                        if (meta != null) {
                            item.pageWidth = meta.width;
                            item.pageHeight = meta.height;
                        }
                    }
                    int width = item.pageWidth;
                    if (width == 0 || item.pageHeight == 0) continue;

                    // Derives the cover size from the page proportions while it is unknown,
                    // limited to a part of the viewport height
                    if (viewModel.coverWidth == 0 || viewModel.coverHeight == 0) {
                        // Example: a 1000x1400 page and cover width 300 give height 420; on an
                        // 800-high viewport the cap is 400, so the cover becomes 285x400. The 0.33
                        // cap applies only to tall extra-large screens.
                        int screenWidth = viewModel.viewportWidth;
                        int screenHeight = viewModel.viewportHeight;
                        viewModel.coverHeight = (int) ((float) item.pageHeight / width * viewModel.coverWidth);
                        double threshold = screenHeight * (UiUtils.isExtraLargeScreen() && screenHeight > screenWidth ? 0.33 : 0.5);
                        double coverHeight = viewModel.coverHeight;
                        if (coverHeight > threshold) {
                            viewModel.coverWidth = (int) (threshold / coverHeight * viewModel.coverWidth);
                            viewModel.coverHeight = (int) threshold;
                        }
                        // The final height is saved under publications_last_calculated_height;
                        // later items repeat this block only while either cover dimension is still
                        // zero.
                        AppPreferences preferences = AppComponent2.current().getBooksProvider();
                        int calculatedHeight = viewModel.coverHeight;
                        preferences.prefs.edit().putInt("publications_last_calculated_height", calculatedHeight).apply();
                    }
                }

                // Appends rather than replaces, so viewModel.items grows with every load.
                viewModel.items.addAll(items);
                // Keeps the first item per cid, because HashSet.add returns false for a repeated
                // cid. A single entry in destination therefore means every item shares one cid,
                // and an empty list never reaches the lookup.
                Set cids = new HashSet();
                Collection destination = new ArrayList();
                Iterator<MyLibraryItem> distinctIterator = items.iterator();

                while (distinctIterator.hasNext()) {
                    MyLibraryItem element = distinctIterator.next();
                    if (cids.add(element.getCid())) {
                        destination.add(element);
                    }
                }

                // All items belong to one publication: its latest catalog issue leads the list
                // unless an item is at least as recent
                if (((List) destination).size() == 1) {
                    // The first item that is not a Filter2 supplies the cid for the catalog
                    // lookup; if there is none, or its cid is null, nothing is prepended.
                    MyLibraryItem firstItem = null;
                    Iterator<MyLibraryItem> firstIterator = items.iterator();

                    while (firstIterator.hasNext()) {
                        MyLibraryItem candidate = firstIterator.next();
                        if (!(candidate instanceof Filter2)) {
                            firstItem = candidate;
                            break;
                        }
                    }

                    String cid;
                    CatalogItem latestIssue = firstItem != null && (cid = firstItem.getCid()) != null
                            ? AppComponent2.current().getNewspaperProvider().findCatalogItem((Service) null, cid)
                            : null;
                    if (latestIssue != null) {
                        MyLibraryItem recentItem = null;
                        Iterator<MyLibraryItem> dateIterator = items.iterator();

                        while (dateIterator.hasNext()) {
                            MyLibraryItem candidate = dateIterator.next();
                            // Example: with a catalog issue from day 10 and items from days 3 and
                            // 8, no item is as recent, so the catalog issue goes first; an item
                            // from day 10 or later keeps the list as loaded.
                            if (candidate.getIssueInfo().getDate().getTime() >= latestIssue.issueDate.getTime()) {
                                recentItem = candidate;
                                break;
                            }
                        }

                        if (recentItem != null) {
                            return items;
                        }

                        List combined = new ArrayList();
                        combined.add(latestIssue);
                        combined.addAll(items);
                        return CollectionsKt.toList(combined);
                    }
                }

                return items;
            }
            // Stores the pair's first value as currentCatalogId and passes its second value on as
            // the list.
            default: {
                BaseLibraryViewModel viewModel = this.viewModel;
                Pair data = (Pair) t;
                Object key = data.getFirst();
                viewModel.currentCatalogId = (String) key;
                return (List) data.getSecond();
            }
        }
    }

    public LibraryTransformer(MyLibraryViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }
}

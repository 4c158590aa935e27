package ui.toc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.model.ArticleMeta;
import app.ui.UiUtils;

import rx.ArticleList;

/**
 * Drops down from the page slider with the pages; picking one closes the popup and hands
 * the page to the listener.
 */
public class PagePickerPopup extends PopupWindow {
    public final ArticleList.Callback listener;
    public final RecyclerView list;

    public PagePickerPopup(Context context, ArticleList.Callback listener) {
        super(context);
        this.listener = listener;
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        // At most 320 dp wide and half the display high, never wider than the display.
        Point displaySize = UiUtils.getDisplaySize(context);
        setWidth(Math.min(displaySize.x, UiUtils.dpToPx(320)));
        setHeight(displaySize.y / 2);
        // Focusable so back and a touch outside close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the pages of the given list.
     */
    public void setPages(ArticleList pages) {
        pages.setCallback(new ArticleList.Callback() {
            @Override
            public void onArticleSelected(ArticleMeta page) {
                dismiss();
                listener.onArticleSelected(page);
            }
        });
        list.setAdapter(pages);
    }
}

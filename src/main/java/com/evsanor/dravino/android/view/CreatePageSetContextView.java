package com.evsanor.dravino.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import app.menu.PopupMenuAdapter;
import app.popup.PopupMenu;
import app.reading.view.PageSetIdSet;
import comments.CommentsTarget;

import java.util.List;
import java.util.Set;

/**
 * Picks pages of an issue for a page set: the page strip, a line saying how many pages are
 * selected, and the menu of what to do with them. The selection starts with the current page.
 */
public class CreatePageSetContextView extends LinearLayout {

    /**
     * The host the confirmed page set goes to.
     */
    public interface PageSetContextListener {
    }

    public final int currentPage;
    public final CommentsTarget commentsTarget;
    public final PagesView pagesView;
    public final TextView selectionTitle;
    public final PopupMenuAdapter menuAdapter;
    public PageSetContextListener listener;
    /**
     * The pages selected now, as the strip last reported them.
     */
    public Set<Integer> selectedPages;

    public CreatePageSetContextView(Context context, CommentsTarget commentsTarget, int currentPage,
                                    List<PopupMenu> menuItems, PageSetContextListener listener) {
        super(context);
        setOrientation(VERTICAL);
        this.commentsTarget = commentsTarget;
        this.currentPage = currentPage;
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.collection_dialog_pages, this, true);
        pagesView = (PagesView) findViewById(R.id.page_set_view);
        selectionTitle = (TextView) findViewById(R.id.pages);
        menuAdapter = new PopupMenuAdapter(context, menuItems);
        ListView menu = new ListView(context);
        menu.setAdapter(menuAdapter);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        PageSelectionListener selectionListener = new PageSelectionListener(this, menuItems);
        pagesView.setListener(selectionListener);
        Set<Integer> initial = new PageSetIdSet(this);
        pagesView.setSelectedPages(initial);
        selectionListener.onSelectionChanged(initial);
    }

    public static void applySelection(CreatePageSetContextView view, Set<Integer> selection) {
        view.selectedPages = selection;
    }
}

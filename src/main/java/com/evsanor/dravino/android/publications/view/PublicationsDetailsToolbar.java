/*
 * A details-screen toolbar that switches between a title-and-tools row and a search view.
 * setupViews finds the title and tools container, then attaches click handlers: index 0 to the
 * search icon, 1 to the back icon and 2 to the tools icon. It also sets the search close action to
 * hide search again. setSearchVisible always sets the search view and the tools view to opposite
 * states, so toolsView must be stored, by setupViews or setToolbarTools, before it is called. The
 * back action runs the callback given to setOnBackClickListener, and the tools popup lists
 * toolItems.
 */
package com.evsanor.dravino.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.core.shared.base.catalog.R;
import app.popup.PopupMenu;
import app.reading.view.ListPopup;

import com.evsanor.dravino.android.localstore.LibraryViewMode;

import java.util.ArrayList;
import java.util.HashMap;

public final class PublicationsDetailsToolbar extends PublicationsToolbar {
    /**
     * Null until setOnBackClickListener is called. While it is null, clicking back does nothing.
     */
    public Function0<Unit> backListener;
    /**
     * Read each time the tools popup opens, so items added later still appear.
     */
    public ArrayList<PopupMenu> toolItems = new ArrayList<>();
    /**
     * Set by the tools click handler to the last popup it showed. Null until the tools icon is
     * first clicked.
     */
    public ListPopup toolsMenu;
    public View toolsView;
    public TextView titleView;
    public HashMap viewCache;

    public PublicationsDetailsToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        LibraryViewMode viewMode = LibraryViewMode.Grid;
    }

    /**
     * Fails rather than returning null until setupViews or setToolbarTitle has stored a view.
     */
    public final TextView getToolbarTitle() {
        TextView textView = this.titleView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolbarTitle");
        throw null;
    }

    /**
     * Like the title getter, this throws until setupViews or setToolbarTools has stored a view.
     */
    public final View getToolsView() {
        View view = this.toolsView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("toolbarTools");
        throw null;
    }

    @Override
    public void setupViews() {
        // The ids are resolved through findCachedView, so later lookups of the same ids, such as
        // the popup anchor, reuse these views.
        TextView textView = (TextView) findCachedView(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "title");
        this.titleView = textView;
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.tools);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "tools");
        this.toolsView = linearLayout;
        ((ImageView) findCachedView(R.id.icon_search)).setOnClickListener(new PublicationsDetailsToolbar$ClickHandler(0, this));
        // Closing the search view brings the toolbar tools back
        getSearchView().setOnCloseClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Hides the search view and shows the tools again. This relies on toolsView, which
                // was stored earlier in this method.
                setSearchVisible(false);
                return Unit.INSTANCE;
            }
        });
        ((ImageView) findCachedView(R.id.icon_back)).setOnClickListener(new PublicationsDetailsToolbar$ClickHandler(1, this));
        ((ImageView) findCachedView(R.id.icon_tools)).setOnClickListener(new PublicationsDetailsToolbar$ClickHandler(2, this));
    }

    /**
     * Replaces any earlier listener. Passing null throws instead of clearing it.
     */
    public final void setOnBackClickListener(Function0<Unit> aVar) {
        if (aVar != null) {
            this.backListener = aVar;
        } else {
            Intrinsics.checkNotNullParameter(null, "listener");
            throw null;
        }
    }

    public final void setToolbarTitle(TextView textView) {
        if (textView != null) {
            this.titleView = textView;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setToolbarTools(View view) {
        if (view != null) {
            this.toolsView = view;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    /**
     * For true, the search view becomes VISIBLE (0) and the tools GONE (8). For false it is the
     * reverse. The search view is changed first, so if toolsView is unset, that change has already
     * happened before the throw.
     */
    public final void setSearchVisible(boolean z) {
        RelativeLayout searchView = getSearchView();
        searchView.setVisibility(z ? 0 : 8);
        View view = this.toolsView;
        if (view != null) {
            // z ^ true equals !z, so the tools always take the opposite state of the search view.
            view.setVisibility(z ^ true ? 0 : 8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarTools");
            throw null;
        }
    }

    /**
     * Stores each findViewById result by id in a map created on first use. A null result is stored
     * but treated as a miss, so missing ids are searched again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}

/*
 * A FrameLayout that inflates the publication details layout and holds a RecyclerView of
 * publications, shown as a two-column grid or a single-column list. The constructor works out item
 * sizes from the screen size and starts the recycler in the grid setup. setMode removes every item
 * decoration, adds the set for the chosen mode, swaps the layout manager and wraps the current
 * publication adapter in one that matches the mode. The sizes are exposed through getters, and
 * subscription collects disposables that are cleared when the view is detached from its window.
 */
package com.evsanor.dravino.android.publications.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.core.shared.base.catalog.R;
import adapters.PublicationGridAdapter;
import app.hub.adapters.PublicationGridBaseAdapter;
import app.hub.adapters.PublicationListAdapter;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import ui.decoration.GridSpacingDecoration;
import ui.decoration.BottomSpacingDecoration;
import app.ui.UiUtils;

import java.util.HashMap;

import io.reactivex.disposables.CompositeDisposable;

public final class PublicationsDetailsView extends FrameLayout {
    /**
     * 35% of the screen height, truncated. For example, a screen 1920 px tall gives 672.
     */
    public final int gridItemHeight;
    /**
     * Half the screen width, minus the item spacing and half the side padding. It is computed in
     * the constructor.
     */
    public final int gridItemWidth;
    public RecyclerView itemsRecycler;
    /**
     * Field initializers run after the super constructor but before the constructor body, so this
     * is set before the width calculation uses it. It is 20 dp on tablets and 16 dp otherwise,
     * converted to pixels.
     */
    public final int itemSpacing = UiUtils.dpToPx(UiUtils.isTablet() ? 20 : 16);
    public final Point screenSize;
    /**
     * The main side padding dimension, truncated to whole pixels. getResources works here because
     * the super constructor has already run.
     */
    public final int sidePadding = (int) getResources().getDimension(R.dimen.main_side_padding);
    /**
     * On detach it is cleared rather than disposed. An RxJava CompositeDisposable can take new
     * disposables after clear, so subscriptions added after the view is attached again are still
     * tracked.
     */
    public final CompositeDisposable subscription = new CompositeDisposable();
    public HashMap viewCache;

    public PublicationsDetailsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context != null) {
            this.screenSize = UiUtils.getDisplaySize(context);
            // For example, with a width of 1080, itemSpacing 48 and sidePadding 48: 540 - 48 - 24
            // gives 468.
            this.gridItemWidth = (((int) (((double) this.screenSize.x) * 0.5d)) - this.itemSpacing) - (this.sidePadding / 2);
            this.gridItemHeight = (int) (((double) this.screenSize.y) * 0.35d);
            // Inflating with this view as the root attaches the layout to it and returns this
            // view, so the lookup below searches this view's own children.
            View inflate = LayoutInflater.from(context).inflate(R.layout.publication_detailed_view, this);
            if (inflate != null) {
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.items);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "items");
                this.itemsRecycler = recyclerView;
                // Two spans with orientation 1 (VERTICAL), plus the same two decorations that
                // setMode adds for Grid. The starting state therefore matches Grid mode.
                LinearLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                gridLayoutManager.setOrientation(1);
                RecyclerView recyclerView2 = this.itemsRecycler;
                if (recyclerView2 != null) {
                    recyclerView2.setLayoutManager(gridLayoutManager);
                    RecyclerView recyclerView3 = this.itemsRecycler;
                    if (recyclerView3 != null) {
                        recyclerView3.addItemDecoration(new BottomSpacingDecoration(this.itemSpacing));
                        RecyclerView recyclerView4 = this.itemsRecycler;
                        if (recyclerView4 != null) {
                            recyclerView4.addItemDecoration(new GridSpacingDecoration(2, 0));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                    throw null;
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }

    /**
     * For creating the view in code, without XML attributes.
     */
    public PublicationsDetailsView(Context context) {
        this(context, null);
    }

    /**
     * Stores each findViewById result by id in a map created on first use. A missing id is stored
     * as null and searched again on the next call.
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

    public final int getGridItemHeight() {
        return this.gridItemHeight;
    }

    public final int getGridItemWidth() {
        return this.gridItemWidth;
    }

    public final int getItemSpacing() {
        return this.itemSpacing;
    }

    /**
     * Throws rather than returning null. The constructor stores the inflated recycler, so this
     * fails only if that step did not run.
     */
    public final RecyclerView getItemsRecycler() {
        RecyclerView recyclerView = this.itemsRecycler;
        if (recyclerView != null) {
            return recyclerView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
        throw null;
    }

    /**
     * Looks up the items view by id instead of reading itemsRecycler. If setItemsRecycler has
     * replaced the field, this still returns the inflated view.
     */
    public final RecyclerView getRecycler() {
        return (RecyclerView) findCachedView(R.id.items);
    }

    public final int getSidePadding() {
        return this.sidePadding;
    }

    public final CompositeDisposable getSubscription() {
        return this.subscription;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing disposes every tracked subscription once the view leaves the window.
        this.subscription.clear();
    }

    /**
     * After a replacement, setMode and getItemsRecycler act on the new recycler.
     */
    public final void setItemsRecycler(RecyclerView recyclerView) {
        if (recyclerView != null) {
            this.itemsRecycler = recyclerView;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    public final void setMode(LibraryViewMode viewMode) {
        if (viewMode == null) {
            Intrinsics.checkNotNullParameter(null, "mode");
            throw null;
        }
        // Each pass removes the decoration at index 0 until none remain, then configures the new
        // mode once and returns. With two decorations, for example, the method takes three passes:
        // remove, remove, configure.
        while (true) {
            RecyclerView recyclerView = this.itemsRecycler;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                throw null;
            } else if (recyclerView.getItemDecorationCount() > 0) {
                // Drop every existing decoration before the new mode adds its own
                RecyclerView recyclerView2 = this.itemsRecycler;
                if (recyclerView2 != null) {
                    recyclerView2.removeItemDecorationAt(0);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                    throw null;
                }
            } else {
                // Grid adds bottom spacing, grid spacing and a two-column vertical grid. List adds
                // only bottom spacing and a linear manager. Any other mode leaves the recycler
                // with no decorations and its layout manager unchanged.
                switch (viewMode) {
                    case Grid: {
                        RecyclerView recyclerView3 = this.itemsRecycler;
                        if (recyclerView3 != null) {
                            recyclerView3.addItemDecoration(new BottomSpacingDecoration(this.itemSpacing));
                            RecyclerView recyclerView4 = this.itemsRecycler;
                            if (recyclerView4 != null) {
                                recyclerView4.addItemDecoration(new GridSpacingDecoration(2, 0));
                                RecyclerView recyclerView5 = this.itemsRecycler;
                                if (recyclerView5 != null) {
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                                    gridLayoutManager.setOrientation(1);
                                    recyclerView5.setLayoutManager(gridLayoutManager);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                            throw null;
                        }
                        break;
                    }
                    case List: {
                        RecyclerView recyclerView6 = this.itemsRecycler;
                        if (recyclerView6 != null) {
                            recyclerView6.addItemDecoration(new BottomSpacingDecoration(this.itemSpacing));
                            // A LinearLayoutManager built with only a context lays items out
                            // vertically.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            RecyclerView recyclerView7 = this.itemsRecycler;
                            if (recyclerView7 != null) {
                                recyclerView7.setLayoutManager(linearLayoutManager);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                            throw null;
                        }
                        break;
                    }
                    default:
                        break;
                }
                RecyclerView recyclerView8 = this.itemsRecycler;
                if (recyclerView8 != null) {
                    RecyclerView.Adapter adapter = recyclerView8.getAdapter();
                    // If there is no adapter, or it is not a PublicationGridBaseAdapter, it is left in
                    // place unchanged.
                    if (!(adapter instanceof PublicationGridBaseAdapter)) {
                        adapter = null;
                    }
                    PublicationGridBaseAdapter currentAdapter = (PublicationGridBaseAdapter) adapter;
                    if (currentAdapter != null) {
                        RecyclerView recyclerView9 = this.itemsRecycler;
                        if (recyclerView9 != null) {
                            // Wrap the current adapter in the one matching the new mode
                            PublicationGridBaseAdapter modeAdapter;
                            // Grid gets PublicationGridAdapter. Every other mode, including one
                            // that skipped the layout setup above, gets PublicationListAdapter.
                            switch (viewMode) {
                                case Grid:
                                    modeAdapter = new PublicationGridAdapter(currentAdapter);
                                    break;
                                default:
                                    modeAdapter = new PublicationListAdapter(currentAdapter);
                                    break;
                            }
                            // The wrapper is itself a PublicationGridBaseAdapter, so the next
                            // setMode call finds it as the current adapter and wraps it again.
                            recyclerView9.setAdapter(modeAdapter);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                throw null;
            }
        }
    }
}

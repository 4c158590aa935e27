/*
 * Shows a publication thumbnail the way its parent does, then hides the control panel. bind runs
 * the parent's binding first, which fills in the title, and then sets the control panel to GONE.
 * getChildView replaces the parent's lookup with this class's own lazily built map from id to
 * view.
 */
package com.evsanor.dravino.android.publications.thumbnail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import app.core.shared.base.catalog.R;
import app.library.ui.CatalogController;

import java.util.HashMap;

public final class FeaturedThumbnailView extends PublicationsThumbnailView {

    /**
     * Has the same name as the parent's field and hides it. Because getChildView is overridden
     * here, the lookups made inside super.bind also land in this map, and the parent's map stays
     * unused.
     */
    public HashMap viewCache;

    public FeaturedThumbnailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }

    @Override
    public void bind(CatalogController publicationModel) {
        if (publicationModel == null) {
            Intrinsics.checkNotNullParameter(null, "model");
            throw null;
        }
        super.bind(publicationModel);
        LinearLayout linearLayout = (LinearLayout) getChildView(R.id.control_panel);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "control_panel");
        // 8 is View.GONE, so the panel is hidden and takes no layout space. This runs after
        // super.bind, so the title is already set.
        linearLayout.setVisibility(8);
    }

    @Override
    public View getChildView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // A null result is stored too, but the next call sees null as a miss and searches again.
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}

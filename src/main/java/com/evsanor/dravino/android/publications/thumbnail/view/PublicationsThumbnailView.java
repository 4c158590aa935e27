/*
 * Extends ThumbnailView so that it also shows the publication's title. bind runs the base binding,
 * then writes the model's getTitle() into the title TextView. Child views come from getChildView,
 * which stores the result of findViewById in a map built on first use, so repeat lookups of an id
 * skip the tree search. A subclass that overrides getChildView brings its own map and bypasses
 * this one.
 */
package com.evsanor.dravino.android.publications.thumbnail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.core.shared.base.catalog.R;
import app.library.ui.CatalogController;

import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

import java.util.HashMap;

public class PublicationsThumbnailView extends ThumbnailView {
    public HashMap viewCache;

    public PublicationsThumbnailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }

    @Override
    public void bind(CatalogController publicationModel) {
        // A null model throws, naming the parameter, before any binding is done.
        if (publicationModel == null) {
            Intrinsics.checkNotNullParameter(null, "model");
            throw null;
        }
        super.bind(publicationModel);
        TextView textView = (TextView) getChildView(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "title");
        textView.setText(publicationModel.getTitle());
    }

    @Override
    public View getChildView(int i) {
        // The map is created on the first lookup, not in the constructor, and is keyed by the
        // boxed view id.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // A missing id stores null, which later reads treat as a miss, so that id is searched
        // again on every call.
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}

/*
 * Tints a toolbar area with two theme colours resolved once at construction. These are the primary
 * colour for the background and the tint colour for titles and icons. applyTint paints the
 * container and its toolbar, then tells the article details view whether the tint matches.
 * animateTranslation slides a view and keeps the animating flag up to date. The constructor
 * filters nulls out of the given views and stores the rest as an array. Subclasses define
 * applyColors.
 */
package app.reading.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.R;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import toolbar.ArticleToolbarTinter;

import java.util.Iterator;
import java.util.List;

/**
 * Applies theme colors to a toolbar container and the toolbar's children.
 */
public abstract class ToolbarTinter {

    /**
     * Either a Toolbar itself or a group holding a Toolbar as a direct child.
     */
    public ViewGroup container;
    public View[] views;
    /**
     * True from the start of a translation animation until it ends.
     */
    public boolean animating;
    public int primaryColor;
    public int tintColor;

    public ToolbarTinter(ViewGroup container, List<View> views, boolean visible) {
        this.container = container;

        Context context = container.getContext();
        TypedValue value = new TypedValue();
        // This attribute comes from the imported com.facebook R class; resolving references lets
        // value.data hold the final colour.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        primaryColor = value.data;

        TypedValue secondaryColor = new TypedValue();
        container.getContext().getTheme().resolveAttribute(
                com.evsanor.dravino.android.china.R.attr.colorTintPrimary, secondaryColor, true);
        tintColor = secondaryColor.data;

        // Runs before views is assigned; applyTint reads only the container and the colours.
        if (visible) applyTint(true);

        // Nulls are removed from the caller's list itself, so that list must support
        // Iterator.remove.
        for (Iterator<View> it = views.iterator(); it.hasNext(); ) {
            View view = it.next();
            if (view == null) {
                it.remove();
            }
        }
        // The array is sized after the removal, so it holds only non-null views.
        this.views = views.toArray(new View[views.size()]);
    }

    public final void animateTranslation(View view, int translation) {
        // Each call sets a new listener, replacing any earlier one on the view's animator.
        view.animate().translationY(translation).setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }
        });
    }

    public void applyTint(boolean visible) {
        // A false argument leaves every colour unchanged.
        if (!visible) return;

        container.setBackgroundColor(primaryColor);
        int color = tintColor;
        // When the container is not a Toolbar, only the first direct Toolbar child is tinted; the
        // break stops the search there.
        if (!(container instanceof Toolbar)) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view instanceof Toolbar) {
                    Toolbar toolbar = (Toolbar) view;
                    toolbar.setTitleTextColor(color);
                    toolbar.setSubtitleTextColor(color);
                    tintToolbarChildren(toolbar, color);
                    break;
                }
            }
        } else {
            ((Toolbar) container).setTitleTextColor(color);
            ((Toolbar) container).setSubtitleTextColor(color);
            tintToolbarChildren((Toolbar) container, color);
        }
        // These casts require this object to be both an ArticleToolbarTinter and an
        // ArticleDetailsView.ToolbarTinterImpl, otherwise a ClassCastException is thrown.
        ArticleToolbarTinter articleTinter = (ArticleToolbarTinter) this;
        // The toolbar counts as tinted when the override is set or the applied colour equals the
        // ArticleToolbarTinter's tintColor.
        boolean tinted = articleTinter.tintOverride || color == articleTinter.tintColor;
        ((ArticleDetailsView.ToolbarTinterImpl) this).articleDetailsView.onToolbarTintChanged(tinted);
    }

    /**
     * Tints the icons of the toolbar's direct children, and of the items one level down inside an
     * ActionMenuView.
     */
    public final void tintToolbarChildren(Toolbar toolbar, int color) {
        for (int j = 0; j < toolbar.getChildCount(); j++) {
            View child = toolbar.getChildAt(j);
            // SRC_ATOP keeps each icon's shape and alpha but fills it with the given colour.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            if (child instanceof ImageButton) {
                ((ImageButton) child).setColorFilter(filter);
            }
            if (child instanceof ActionMenuView) {
                for (int k = 0; k < ((ActionMenuView) child).getChildCount(); k++) {
                    final View grandchild = ((ActionMenuView) child).getChildAt(k);
                    if (grandchild instanceof ActionMenuItemView) {
                        // Menu item icons are compound drawables, so each non-null slot is tinted
                        // by a task posted to that view.
                        int drawablesCount = ((ActionMenuItemView) grandchild).getCompoundDrawables().length;
                        for (int l = 0; l < drawablesCount; ++l) {
                            if (((ActionMenuItemView) grandchild).getCompoundDrawables()[l] != null) {
                                // The posted task runs later on the view's thread, after this loop
                                // and the current pass have finished.
                                grandchild.post(new ColorFilterRunnable(grandchild, l, filter));
                            }
                        }
                    } else if (grandchild instanceof ImageView) {
                        ((ImageView) grandchild).setColorFilter(filter);
                    }
                }
            }
        }
    }

    /**
     * Subclasses decide how a new primary and secondary colour are applied.
     */
    public abstract void applyColors(int primary, int secondary);
}

/*
 * A bottom-navigation button view that inflates its own layout, keeps references to its icon,
 * title and badge children, and switches between an active and an inactive look. configure sets
 * the view id, the stored item, the title provider, both icon resources and the click listener,
 * and shows the inactive icon first. setActive later chooses between the two stored icon
 * resources, so configure or setImageResource must run before setActive can show a real icon. The
 * active flag survives recreation through SavedState, which writes it after the superclass state
 * and restores it through setActive.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import app.navigation.NavigationBarHelper;

import app.ui.UiUtils;

import publications.ui.ViewClickDispatcher;

public class NavigationBarButton extends LinearLayout {
    public final View rootView;
    public final ImageView iconView;
    public final TextView titleView;
    public final View badgeView;

    public NavigationBarHelper.NavigationItem item;
    public boolean active;

    public NavigationBarHelper.TitleProvider itemListener;

    public OnClickListener actionListener;

    public int activeIconRes;
    public int inactiveIconRes;

    /**
     * The layout must be inflated before the findViewById calls, since the children exist only
     * once it is attached to this view. Clicks on the root child go through a ViewClickDispatcher
     * built around this button, and this view then takes the root child's layout params.
     */
    public NavigationBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);

        rootView = findViewById(R.id.root_view);
        iconView = (ImageView) findViewById(com.appboy.R.id.icon);
        titleView = (TextView) findViewById(com.appboy.R.id.title);
        badgeView = findViewById(R.id.badge);

        rootView.setOnClickListener(new ViewClickDispatcher(this));

        setLayoutParams(rootView.getLayoutParams());
    }

    public void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.navigation_bar_button, this, true);
    }

    public void configure(int id,
                          NavigationBarHelper.NavigationItem item,
                          int title,
                          int inactiveIcon,
                          int activeIcon,
                          boolean animate,
                          OnClickListener actionListener,
                          NavigationBarHelper.TitleProvider itemListener ) {

        setId( id );

        this.item = item;
        this.itemListener = itemListener;
        this.inactiveIconRes = inactiveIcon;
        this.activeIconRes = activeIcon;

        setAction(actionListener);
        setTitle(title);

        iconView.setImageResource(inactiveIcon);

        // With animate set, both the root child and this view get wrap-content params with top and
        // center-horizontal gravity and a bottom margin of 8 dp on extra-large screens or 4 dp
        // otherwise. Without it, the params copied at construction stay.
        if (animate) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.bottomMargin = UiUtils.dpToPx(UiUtils.isExtraLargeScreen() ? 8 : 4);
            rootView.setLayoutParams(lp);
            setLayoutParams(lp);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState below. The super state goes up
        // first, then setActive reapplies the icon and colours rather than only setting the field.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        active = ss.active;
        setActive(active);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.active = active;
        return ss;
    }

    public void setAction(OnClickListener listener) {
        actionListener = listener;
    }

    /**
     * Active means the active colour at full opacity. Inactive means the inactive colour at 0.6
     * alpha, on both the icon and the title. The field is updated last.
     */
    public void setActive(boolean active) {
        final Resources resources = getContext().getResources();
        int hightlightColor = resources.getColor(R.color.navigation_bar_button_active);
        int nonHightlightColor = resources.getColor(R.color.navigation_bar_button_inactive);

        iconView.setImageResource(active ? activeIconRes : inactiveIconRes);
        iconView.setColorFilter(active ? hightlightColor : nonHightlightColor);
        iconView.setAlpha(active ? 1f : 0.6f);
        titleView.setTextColor(active ? hightlightColor : nonHightlightColor);
        titleView.setAlpha(active ? 1f : 0.6f);

        this.active = active;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This fades the whole view to half opacity, on top of the 0.6 alpha that setActive puts
        // on the children. A disabled inactive icon therefore shows at about 0.5 × 0.6 = 0.3
        // effective opacity.
        setAlpha(enabled ? 1f : 0.5f);
        super.setEnabled(enabled);
    }

    /**
     * Only the inactive image is shown here; the active one is just stored for the next
     * setActive(true). Calling this while active shows the inactive icon until setActive runs
     * again.
     */
    public void setImageResource(int inactiveRes, int activeRes) {
        activeIconRes = activeRes;
        inactiveIconRes = inactiveRes;

        iconView.setImageResource(inactiveRes);
    }

    /**
     * A title of 0 means no string resource, so the existing text is kept.
     */
    public void setTitle(int title) {
        if (title != 0) {
            titleView.setText(title);
        }
    }

    public static class SavedState extends BaseSavedState {
        public boolean active;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The flag is written as 1 or 0 after the parent's data, and both reading constructors
            // read it from that same position, so reads must keep this order.
            out.writeInt(active ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                // From API 24 the class-loader constructor of BaseSavedState is used; on older
                // versions the loader is dropped and the plain parcel constructor runs.
                if( Build.VERSION.SDK_INT >= 24 ) {
                    return new SavedState(source, loader);
                }
                else {
                    return createFromParcel(source);
                }
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            active = in.readInt() != 0;
        }

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            active = in.readInt() != 0;
        }
    }
}

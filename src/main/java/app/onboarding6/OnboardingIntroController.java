/*
 * Builds and runs the onboarding intro card, in intro or upgrade mode, with an image, a title, a
 * text naming the app, a choose button and a maybe later button, stacked by LayoutBuilder. The
 * choose button pushes the next step with this controller as target; when that step reports result
 * -1, handleActivityResult hides the card and dismisses with -1. Back and maybe later both dismiss
 * with 0, which also sets the main activity's legacy flag.
 */
package app.onboarding6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.evsanor.dravino.android.china.R;

import app.ui.UiUtils;

import app.reading.view.LayoutBuilder;

import app.articles.BaseController;
import app.articles.ActivityResultHandler;

import app.ui.ReaderBaseActivity;

import app.di3.AppComponent2;

public final class OnboardingIntroController extends BaseController implements ActivityResultHandler {
    public OnboardingIntroController(final Bundle bundle) {
        super(bundle);
    }

    /**
     * Back is consumed and treated as cancelling with result 0.
     */
    @Override
    public boolean handleBack() {
        this.dismiss(0);
        return true;
    }

    /**
     * Passes v on as the result through routeActivityResult and returns its outcome; only v == 0
     * touches the main activity.
     */
    public final boolean dismiss(final int v) {
        final boolean routeActivityResult = this.routeActivityResult(v, null);
        if (v == 0) {
            final ReaderBaseActivity mainActivity = this.getMainActivity();
            if (mainActivity != null) {
                mainActivity.setLegacyFlag(true);
            }
        }
        return routeActivityResult;
    }

    @Override
    public boolean handleActivityResult(final BaseController baseController, final int n, final Intent intent) {
        // Only -1, the Activity.RESULT_OK value, is handled; other codes return false and leave
        // the card shown.
        if (n != -1) {
            return false;
        }
        final View j_4 = getView();
        if (j_4 != null) {
            // Alpha 0 hides the card at once, before the dismissal takes effect.
            j_4.setAlpha(0.0f);
        }
        return this.dismiss(n);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        nn.h_2.e(layoutInflater, "inflater");
        nn.h_2.e(viewGroup, "container");
        final Context context = viewGroup.getContext();
        nn.h_2.d(context, "container.context");
        final LayoutBuilder layoutBuilder = new LayoutBuilder(context, 0, 0, false, 14);
        // A missing MODE_KEY argument means intro mode.
        final String string = this.getArgs().getString("MODE_KEY", "MODE_INTRO");
        nn.h_2.d(string, "args.getString(NavigationParams.OnboardingIntroParams.MODE_KEY, NavigationParams.OnboardingIntroParams.MODE_INTRO)");
        // The upgrade title is passed as a resource id, the intro title as text
        Object s;
        if (nn.h_2.a(string, "MODE_UPGRADE")) {
            s = R.string.onboarding_open_banner_title;
        }
        else {
            s = context.getResources().getString(R.string.onboarding_intro_title);
            nn.h_2.d(s, "context.resources.getString(R.string.onboarding_intro_title)");
        }
        final String string2 = context.getResources().getString(R.string.onboarding_intro_text);
        nn.h_2.d(string2, "context.resources.getString(R.string.onboarding_intro_text)");
        // The intro text is a format string whose placeholder receives the app name.
        final String format = String.format(string2, context.getResources().getString(R.string.app_name));
        LayoutBuilder.addImage(layoutBuilder, R.drawable.onboarding_intro_image, 0, UiUtils.dpToPx(20), 0, 0, 24);
        LayoutBuilder.addCardTitle(layoutBuilder, s, 0, UiUtils.dpToPx(12), 0.0f, null, 0, 0, 0, 0, 0, 1016);
        LayoutBuilder.addText(layoutBuilder, format, 0, UiUtils.dpToPx(18), 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 4088);
        // The type 0 listener pushes the next onboarding controller.
        LayoutBuilder.addButton(layoutBuilder, R.string.onboarding_intro_choose, 0, UiUtils.dpToPx(2), new ActionClickListener(this, 0), 0, 0, R.id.btn_onboarding_intro_choose, 48);
        // The type 1 listener reports status and dismisses with result 0.
        final ActionClickListener listener = new ActionClickListener(this, 1);
        final int px = UiUtils.dpToPx(280);
        final int px2 = UiUtils.dpToPx(52);
        nn.h_2.e(listener, "listener");
        // Maybe later is built directly with the borderless style, the accent color and a 280 by
        // 52 dp size, then added to the layout by hand.
        final MaterialButton materialButton = layoutBuilder.createButton(R.string.maybe_later, R.attr.borderlessButtonStyle, layoutBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size), layoutBuilder.accentColor, 0, 0, px, px2, R.id.btn_maybe_later, listener);
        layoutBuilder.layout.addView(materialButton);
        final LinearLayout linearLayout = layoutBuilder.layout;
        // 16 is Gravity.CENTER_VERTICAL.
        linearLayout.setGravity(16);
        linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.banner_bg));
        // Showing the intro is tracked only in intro mode and only while an Activity is attached.
        if (!nn.h_2.a(string, "MODE_UPGRADE")) {
            final Activity activity = this.getActivity();
            if (activity != null) {
                AppComponent2.current().analyticsTracker.trackIntroShown(activity);
            }
        }
        // -1 is MATCH_PARENT in both directions.
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return linearLayout;
    }
}

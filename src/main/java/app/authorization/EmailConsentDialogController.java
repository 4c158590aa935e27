/*
 * Shows a dialog, built in code with LayoutBuilder, that has two switches for news-digest and
 * promotional email consent. Each switch change stores the new value in a field and sends both
 * current values for the preferred service through AccountApi. On success, a DeferredTask posts a
 * service-changed event and tracks the choice; errors go to a DispatchCallback that holds the
 * switch. A back press finishes the controller and notifies an optional dismiss listener, and the
 * dialog size comes from dimension resources and the real display height.
 */
package app.authorization;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import app.articles.BaseController;
import app.articles.PointListener;
import app.callback.DispatchCallback;
import app.di3.AppComponent2;
import app.publication.tasks.AccountApi;
import app.reading.view.LayoutBuilder;
import app.ui.UiUtils;

import nn.h_2;
import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class EmailConsentDialogController extends BaseController implements PointListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Optional. Called only from handleBack, after finish().
     */
    public app.authorization.EmailConsentDialogController.DismissListener listener;
    /**
     * Both flags start false and are sent together on every change, so a change to one switch also
     * resends the other's last value.
     */
    public boolean newsDigestConsent;
    public boolean promoConsent;
    /**
     * Read once when the controller is constructed and not refreshed afterwards.
     */
    public Service service;

    public EmailConsentDialogController(Bundle bundle) {
        super(bundle);
        service = AppComponent2.current().getDbManager().getPreferred();
    }

    @Override
    public void measureDialogSize(int orientation, Point outSize) {
        h_2.e(outSize, "outSize");
        View view = getView();
        // Without a view, outSize is left unchanged.
        if (view != null) {
            int minHeight = view.getResources().getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_min_height);
            View v = getView();
            // The height floor is the smaller of the minimum-height dimension and the real display
            // height, so a short screen lowers it. The result is the larger of the view's height
            // and that floor, plus 150 dp. For example, a floor of 600px on a 500px display with a
            // 400px view gives 500px plus 150 dp.
            int min = Math.min(minHeight, UiUtils.getRealDisplaySize(v == null ? null : v.getContext()).y);
            outSize.x = view.getResources().getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width);
            outSize.y = Math.max(view.getHeight(), min) + UiUtils.dpToPx(150);
        }
    }

    @Override
    public boolean handleBack() {
        // Returning true consumes the back press even when no listener is set.
        finish();
        DismissListener dismissListener = listener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        h_2.e(inflater, "inflater");
        h_2.e(container, "container");
        Context context = container.getContext();
        h_2.d(context, "container.context");
        LayoutBuilder layout = new LayoutBuilder(context, 0, 0, false, 14);
        String string = context.getResources().getString(R.string.news_digest);
        h_2.d(string, "context.resources.getString(R.string.news_digest)");
        String string3 = context.getResources().getString(R.string.news_digest_description);
        h_2.d(string3, "context.resources.getString(R.string.news_digest_description)");
        String string5 = context.getResources().getString(R.string.offers_and_promotions);
        h_2.d(string5, "context.resources.getString(R.string.offers_and_promotions)");
        String string7 = context.getResources().getString(R.string.offers_and_promotions_description);
        h_2.d(string7, "context.resources.getString(R.string.offers_and_promotions_description)");
        String string9 = context.getResources().getString(R.string.app_name);
        string7 = com.facebook.a_2.a(new Object[] { string9 }, 1, string7, "java.lang.String.format(format, *args)");
        LayoutBuilder.addImage(layout, R.drawable.email_optin, 0, UiUtils.dpToPx(20), 0, 0, 24);
        LayoutBuilder.addCardTitle(layout, R.string.stay_up_to_date, 0, UiUtils.dpToPx(10), 0.0f, null, 0, 0, 0, 0, 0, 1016);
        LayoutBuilder.addText(layout, R.string.get_latest_news_updates_and_new_issue_alerts, 0, UiUtils.dpToPx(30), 0, 0, UiUtils.dpToPx(35), UiUtils.dpToPx(35), 0, 0, 0, 0.0f, 0, 3992);
        // Both switches pass this controller as their listener, so onCheckedChanged tells them
        // apart by view id.
        LayoutBuilder.addSwitch(layout, string, string3, 0, UiUtils.dpToPx(12), this, 0, 0, R.id.email_consent_news_switch, 96);
        LayoutBuilder.addSwitch(layout, string5, string7, 0, UiUtils.dpToPx(30), this, 0, 0, R.id.email_consent_offers_and_promo_switch, 96);
        LayoutBuilder.addButton(layout, R.string.onboarding_continue, 0, UiUtils.dpToPx(2),
                new com.appboy.ui.inappmessage.views.a_2(this), 0, 0, R.id.btn_yes, 48);
        LinearLayout linearLayout = layout.layout;
        // Gravity 16 is Gravity.CENTER_VERTICAL, and -1 is MATCH_PARENT for both width and height.
        linearLayout.setGravity(16);
        linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.banner_bg));
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return linearLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean consent) {
        h_2.e(button, "button");
        // Stays "unknown" if the view has neither switch id. The request is still sent, with both
        // flags unchanged.
        String analyticsName = "unknown";
        int id = button.getId();
        if (id == R.id.email_consent_news_switch) {
            newsDigestConsent = consent;
            analyticsName = "newsdigest";
        } else if (id == R.id.email_consent_offers_and_promo_switch) {
            promoConsent = consent;
            analyticsName = "promo";
        }
        // The subscription is kept in the controller's disposables and observed on the main
        // thread. Only this switch's value is tracked, even though both flags are sent.
        disposables.add(AccountApi.updateNotificationSettings(service, promoConsent, newsDigestConsent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeferredTask(this, analyticsName, consent), new DispatchCallback(button, this)));
    }

    public interface DismissListener {
        void onDismiss();
    }
}

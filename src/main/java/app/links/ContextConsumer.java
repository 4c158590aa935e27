package app.links;

import android.content.Context;

import app.di.AppConfig;

import com.evsanor.dravino.android.appindexing.AppIndexingUpdateService;

import app.settings.FeedbackEmailHelper;

import app.text.ClickableTextHelper;

import io.reactivex.functions.Consumer;

import app.di3.AppComponent2;

/**
 * The type chosen at construction fixes what accept does with each value.
 */
public final class ContextConsumer implements Consumer, ClickableTextHelper.OnLinkClickListener {
    public final int type;
    public final Context context;

    public ContextConsumer(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    // Replaces the internal link placeholders with the configured URLs before opening them.
    @Override
    public void onLinkClick(String link) {
        AppConfig appConfiguration = AppComponent2.current().getAppConfiguration();
        // The constants are the hash codes of the link strings compared below.
        int hashCode = link.hashCode();
        // A link whose hash matches but whose text differs fails the equals check. Unmatched links
        // reach openCustomTab unchanged.
        if (hashCode != -559067049) {
            if (hashCode != 1725475880) {
                if (hashCode == -1678382455 && link.equals("kiosk://fair-usage")) {
                    link = appConfiguration.links.fairUsage;
                }
            } else if (link.equals("kiosk://terms-of-use")) {
                link = appConfiguration.links.termsOfUse;
            }
        } else if (link.equals("kiosk://privacy")) {
            link = appConfiguration.links.privacy;
        }
        AppComponent2.current().getUserSettings().openCustomTab(this.context, link);
    }

    @Override
    public void accept(Object value) {
        // Type 0 ignores value, and type 2 needs a String. Any other type needs a Throwable, so a
        // value of another class throws ClassCastException.
        switch (this.type) {
            case 0:
                AppIndexingUpdateService.enqueueUpdate(this.context);
                return;
            case 2:
                FeedbackEmailHelper.sendFeedbackEmail((String) value, this.context);
                return;
            default:
                ((Throwable) value).printStackTrace();
                FeedbackEmailHelper.sendFeedbackEmail(null, this.context);
                return;
        }
    }
}

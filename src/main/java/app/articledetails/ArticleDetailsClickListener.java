package app.articledetails;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.ArticleCallbacksAdapter;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.TranslationBadgeView;

import app.analytics2.AnalyticsTracker;

import autotranslate2.TranslatedPopup;
import autotranslate2.TranslationFlowType;

import translation.TranslationOptions;

import java.util.Locale;

/**
 * One click listener per article-details button. kind picks the action: 0 close, 1 more, 2 title,
 * 3 author, 4 translation disclaimer, 5 comments, 6 share, 7 translation popup, anything else
 * source.
 */
public final class ArticleDetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final ArticleDetailsView details;

    public ArticleDetailsClickListener(ArticleDetailsView articleDetailsView, int n) {
        this.kind = n;
        // Every kind takes the default branch, so details is always assigned.
        switch (n) {
            default: {
                this.details = articleDetailsView;
                return;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ArticleDetailsView articleDetailsView = this.details;
                // Reading this static field makes sure ArticleDetailsView's class is initialized.
                // Its value is not used.
                ColorDrawable drawable = ArticleDetailsView.SCRIM_DRAWABLE;
                articleDetailsView.onCloseClick();
                return;
            }
            case 1: {
                ArticleDetailsView articleDetailsView = this.details;
                ColorDrawable drawable = ArticleDetailsView.SCRIM_DRAWABLE;
                articleDetailsView.restoreOriginalArticle();
                return;
            }
            case 2: {
                ArticleDetailsView.onSignInClicked(this.details, view);
                return;
            }
            case 3: {
                ArticleDetailsView.onAuthorClick(this.details, view);
                return;
            }
            case 4: {
                ArticleDetailsView articleDetailsView = this.details;
                ColorDrawable drawable = ArticleDetailsView.SCRIM_DRAWABLE;
                // Shows the translation disclaimer in a dialog with a null second argument.
                articleDetailsView.getUserNotification()
                        .createDialog(articleDetailsView.getContext(), null, articleDetailsView.getContext().getString(R.string.translation_disclaimer)).show();
                return;
            }
            case 5: {
                ArticleDetailsView articleDetailsView = this.details;
                articleDetailsView.flowContainer.onComments(articleDetailsView.article);
                return;
            }
            case 6: {
                ArticleDetailsView articleDetailsView = this.details;
                articleDetailsView.flowContainer.onShare(articleDetailsView.article);
                return;
            }
            case 7: {
                ArticleDetailsView articleDetailsView = this.details;
                TranslationBadgeView translationBadge = articleDetailsView.translationBadge;
                androidx.appcompat.view.ContextThemeWrapper themedContext = new androidx.appcompat.view.ContextThemeWrapper(articleDetailsView.getContext(), R.style.Theme_Dravino);
                TranslatedPopup popup = new TranslatedPopup(themedContext);
                // The source language is named through Locale in the device's default locale. For
                // example, "fr" shows as "French" on an English device.
                popup.bind(new TranslationOptions.Language(articleDetailsView.article.language, new Locale(articleDetailsView.article.language).getDisplayName(), null),
                        articleDetailsView.translationLanguage, TranslationFlowType.ARTICLE_DETAILS,
                        AnalyticsTracker.ArticleSource.DOWNLOADED_ARTICLE,
                        new ArticleCallbacksAdapter(articleDetailsView));
                // The popup is anchored to the translation badge, so the badge must be present
                // when this kind is clicked.
                popup.show(translationBadge);
                return;
            }
            // Kind 8 (the paywall message) and any unlisted kind start the order.
            default: {
                ArticleDetailsView.onPaywallClicked(this.details, view);
                return;
            }
        }
    }
}

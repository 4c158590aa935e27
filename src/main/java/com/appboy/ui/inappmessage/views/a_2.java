/*
 * Handles twelve kinds of click that each need only an owner: showing a disclaimer dialog,
 * dismissing popups, finishing or recreating screens, going back, retrying a search, claiming a
 * gift and opening sign-in. Each constructor records a kind from 0 to 11 and keeps its owner as an
 * Object. onClick switches on kind, casts the owner back to that constructor's type and calls it.
 * Only kind 11 does more than call a method on its owner: it searches the context chain for the
 * activity to press back on.
 */
package com.appboy.ui.inappmessage.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import accounts.AccountsFragment;
import app.authorization.EmailConsentDialogController;
import app.billing.SubscriptionPlansFragment;
import app.di3.AppComponent2;
import app.reader.popup.BookContentPopup;
import app.reader.popup.FontFamilyPopup;
import app.search.SearchViewModel;
import autotranslate2.TranslatedPopup;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar;
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import norriria.GiftedIssueCampaignFragment;

/**
 * The click handlers that need only their owner; the constructor used fixes kind, and so which
 * owner type onClick casts target back to.
 */
public final class a_2 implements View.OnClickListener {
    /**
     * Set once by the constructor, from 0 to 11; kind 11 is handled by the default case of
     * onClick.
     */
    public final int kind;
    /**
     * The only captured value; its real type follows from kind.
     */
    public final Object target;

    public a_2(TranslatedPopup target) {
        this.kind = 0;
        this.target = target;
    }

    public a_2(MainActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public a_2(FontFamilyPopup target) {
        this.kind = 2;
        this.target = target;
    }

    public a_2(BookContentPopup target) {
        this.kind = 3;
        this.target = target;
    }

    public a_2(SubscriptionPlansFragment target) {
        this.kind = 4;
        this.target = target;
    }

    public a_2(EmailConsentDialogController target) {
        this.kind = 5;
        this.target = target;
    }

    public a_2(PublicationsListToolbar target) {
        this.kind = 6;
        this.target = target;
    }

    public a_2(SearchResultsArticlesView target) {
        this.kind = 7;
        this.target = target;
    }

    public a_2(NewspaperView target) {
        this.kind = 8;
        this.target = target;
    }

    public a_2(GiftedIssueCampaignFragment target) {
        this.kind = 9;
        this.target = target;
    }

    public a_2(AccountsFragment target) {
        this.kind = 10;
        this.target = target;
    }

    /** A dialog view whose close button backs out of the screen that shows it. */
    public a_2(View target) {
        this.kind = 11;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is never read; every case works from target alone.
        switch (kind) {
            case 0: {
                // The disclaimer link shows the translation disclaimer.
                Context context = ((TranslatedPopup) target).getContentView().getContext();
                // The dialog is created and shown in one step, and this listener keeps no
                // reference to it.
                AppComponent2.current().getLibraryAdapter().createAlertDialog(context, R.style.Theme_Dravino_Info_Dialog_Alert,
                        context.getString(R.string.translation_disclaimer_title), context.getString(R.string.translation_disclaimer)).show();
                return;
            }
            case 1:
                // Restarts the launcher so that the changed onboarding state takes effect.
                ((MainActivity) target).recreate();
                return;
            case 2:
                ((FontFamilyPopup) target).dismiss();
                return;
            case 3:
                ((BookContentPopup) target).dismiss();
                return;
            case 4:
                ((SubscriptionPlansFragment) target).finish();
                return;
            case 5:
                // Continue closes the dialog the same way as back.
                ((EmailConsentDialogController) target).handleBack();
                return;
            case 6: {
                // The callback is read when the click happens, so one set after this listener was
                // attached still runs; if it is null, the tap does nothing.
                Function0<Unit> onBackClick = ((PublicationsListToolbar) target).getOnBackClick();
                if (onBackClick != null) {
                    onBackClick.invoke();
                }
                return;
            }
            case 7: {
                // The status view's button retries the article search that failed.
                SearchViewModel viewModel = ((SearchResultsArticlesView) target).getViewModelRef().get();
                if (viewModel != null) {
                    viewModel.retryPendingArticleSearch();
                }
                return;
            }
            case 8: {
                // A tap beside the article closes it.
                NewspaperView newspaperView = (NewspaperView) target;
                // hide is called only while pelriDorView exists and is visible; otherwise the tap
                // does nothing.
                if (newspaperView.pelriDorView != null && newspaperView.pelriDorView.getVisibility() == View.VISIBLE) {
                    newspaperView.pelriDorView.hide();
                }
                return;
            }
            case 9:
                ((GiftedIssueCampaignFragment) target).claimGift();
                return;
            case 10:
                // The list's sign-in row opens the sign-in screen over the list (the host's
                // onSignInRequested is its sign-out question).
                ((AccountsFragment) target).getNavigator().showModal(((AccountsFragment) target).getRouter(), null);
                return;
            default: {
                Context context = ((View) target).getContext();
                // A view's context can be a wrapper around the activity, such as a themed context,
                // so the loop unwraps one level per step until it reaches an Activity. A themed
                // wrapper directly around an activity takes one step.
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // The loop also stops at a context that is neither a wrapper nor an Activity, and
                // then back is not pressed.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        }
    }
}

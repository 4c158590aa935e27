/*
 * Handles a failed selection change during onboarding as an RxJava error consumer, with one
 * constructor per item type setting kind. On an error it logs the throwable and passes the
 * captured subscribed and forceRefresh flags back to the InterestsManager for the item. It then
 * toggles the item's selection in the view model and asks the view model to show an error dialog
 * built from the same view model, flag and item.
 */
package app.onboarding4;

import com.appboy.m_2;

import app.books.InterestsManager;

import app.interests.model.Category;
import catalog.InterestSearchItem;

import nn.Intrinsics;

import io.reactivex.functions.Consumer;

/**
 * Error consumer that reverts a failed interest or publication selection.
 */
public final class SubscriptionCallback implements Consumer {
    /**
     * 0 from the Category constructor, 1 from the InterestSearchItem one; accept sends every
     * non-zero value to the publication branch.
     */
    public final int kind;
    /**
     * Held as Object and cast back in accept; both constructors store an InterestsManager here.
     */
    public final Object repository;
    public final boolean subscribed;
    /**
     * A Category when kind is 0, otherwise an InterestSearchItem; accept casts it to match.
     */
    public final Object item;
    public final boolean forceRefresh;
    public final OnboardingViewModel viewModel;

    public SubscriptionCallback(InterestsManager interestsManager, boolean subscribed, Category category, boolean forceRefresh, OnboardingViewModel viewModel) {
        this.kind = 0;
        this.repository = interestsManager;
        this.subscribed = subscribed;
        this.item = category;
        this.forceRefresh = forceRefresh;
        this.viewModel = viewModel;
    }

    public SubscriptionCallback(InterestsManager interestsManager, boolean subscribed, InterestSearchItem interestSearchItem, boolean forceRefresh, OnboardingViewModel viewModel) {
        this.kind = 1;
        this.repository = interestsManager;
        this.subscribed = subscribed;
        this.item = interestSearchItem;
        this.forceRefresh = forceRefresh;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                InterestsManager interestsManager = (InterestsManager) repository;
                boolean subscribed = this.subscribed;
                Category interest = (Category) item;
                boolean forceRefresh = this.forceRefresh;
                OnboardingViewModel viewModel = this.viewModel;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(interestsManager, "$interestRepository");
                Intrinsics.checkNotNullParameter(interest, "$interest");
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                error.printStackTrace();
                // The manager call, the view model toggle and the dialog run in this order in both
                // branches.
                interestsManager.setSelected(subscribed, interest, forceRefresh);
                viewModel.toggleInterestSelected(interest);
                viewModel.showErrorDialog(new m_2(viewModel, subscribed, interest), null);
                return;
            }
            default: {
                InterestsManager interestsManager = (InterestsManager) repository;
                boolean subscribed = this.subscribed;
                InterestSearchItem publication = (InterestSearchItem) item;
                boolean forceRefresh = this.forceRefresh;
                OnboardingViewModel viewModel = this.viewModel;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(publication, "$publication");
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Unlike the Category branch, this one tolerates a null error: logging is skipped
                // and the remaining steps still run.
                if (error != null) {
                    error.printStackTrace();
                }
                interestsManager.setItemSelected(subscribed, publication, forceRefresh);
                viewModel.togglePublicationSelected(publication);
                viewModel.showErrorDialog(new m_2(viewModel, subscribed, publication), null);
                return;
            }
        }
    }
}

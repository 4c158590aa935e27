package accounts;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A screen whose account menu may offer a trial card. When its services list arrives,
 * app.dravino.dispatch.TaskRunnable (kind 15) asks the active service about trial eligibility
 * and keeps the request in getDisposables(); without the check it turns the menu's trial card off
 * unless the card is already showing.
 */
public interface TrialEligibilityController {

    CompositeDisposable getDisposables();

    /**
     * The account menu, or null before the screen has built its view.
     */
    AccountsFragment getMenuController();

    /**
     * Whether the menu is showing the trial card now.
     */
    boolean isTrialShown();
}

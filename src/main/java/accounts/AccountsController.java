/*
 * Shows the user's accounts as a list with a details pane, laid out as one pane or two depending
 * on whether the inflated layout has a menu container. The menu router's root is the account list.
 * Choosing a service pushes a details controller onto the content router in two-pane mode, or onto
 * the menu router itself in single-pane mode. selectedService is the shared state:
 * setCurrentService sets it, and it is cleared on back, when the single-pane stack returns to the
 * list, or when no accounts remain, and it is saved and restored with instance state. Router
 * change callbacks keep the toolbar's back arrow and title in step, and subscriptions gathered in
 * disposables12 are cleared on detach and on view destruction.
 */
package accounts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.feed2.HotspotManager;
import app.articles.BaseController;
import app.common.ServiceReachabilityManager;
import app.di3.AppComponent2;
import app.navigation.NavigationBarHelper;
import app.dravino.dispatch.TaskRunnable;
import app.rx.ObservableHolder;
import app.ui.ReaderBaseActivity;

import ixnotor.IxnotorController;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import java.util.List;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Acts as host for the list and details controllers, which call back into it to read or change the
 * selection, report removed or updated services and open dialogs.
 */
public final class AccountsController extends BaseController implements
        ServiceReachabilityManager.ServiceReachabilityListener,
        AccountsFragment.AccountsHost,
        AccountDetailsController.AccountDetailsHost,
        TrialEligibilityController,
        com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

    /**
     * Decided in onCreateView from the layout; when true there is no separate content router.
     */
    public boolean singlePane;
    public com.bluelinelabs.conductor.Router menuRouter;
    /**
     * Stays null in single-pane mode, so callers go through getContentRouter, which then falls
     * back to menuRouter.
     */
    public com.bluelinelabs.conductor.Router contentRouter;
    public AccountsFragment menuController;
    /**
     * Ensures a service_id argument opens its details only on the first attach, not each time the
     * screen is shown again.
     */
    public boolean firstAttach = true;
    public Toolbar toolbar;
    /**
     * Shared by the reachability, services and activity-result subscriptions and by callers of
     * getDisposables; cleared in both onDetach and onDestroyView.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables12 = new io.reactivex.disposables.CompositeDisposable();
    public final ObservableHolder servicesSubject = new ObservableHolder(8);
    public Service selectedService;

    public AccountsController(Bundle bundle) {
        super(bundle);
    }

    @Override
    public Service getCurrentService() {
        return selectedService;
    }

    @Override
    public void setCurrentService(Service service) {
        // A null service, or one whose id the database no longer finds, is handled as a back
        // request, which clears the selection and reloads the list.
        if (service == null || AppComponent2.current().getDbManager().findById(service.serviceId) == null) {
            onBackRequested();
        } else {
            // Before onCreateView has built the routers there is nowhere to push details, so the
            // request is dropped.
            if (menuRouter == null) {
                return;
            }

            // Re-selecting the service already shown does nothing, so details don't stack up; for
            // example, with id 5 selected, choosing id 5 is ignored and choosing id 7 replaces the
            // details.
            if (selectedService == null || !Objects.equals(selectedService.serviceId, service.serviceId)) {
                selectedService = service;
                com.bluelinelabs.conductor.Router contentRouter = getContentRouter();
                // Leaves only the root: in single-pane mode that is the account list, since the
                // content router is the menu router, and the previous details are removed in
                // either mode.
                contentRouter.popToRoot();
                Bundle args = new Bundle();
                args.putLong("service_id", service.serviceId);
                AccountDetailsController detailsController = new AccountDetailsController(args);
                // The host's own toolbar already shows the title, so the details controller hides
                // its own toolbar.
                detailsController.getArgs().putBoolean("hideToolbar", true);
                detailsController.updateToolbarVisibility();
                // remaining transaction arguments take their defaults
                contentRouter.pushController(com.bluelinelabs.conductor.RouterTransaction.with(detailsController));
            }
        }
    }


    @Override
    public void onChangeCompleted(com.bluelinelabs.conductor.Controller controller, com.bluelinelabs.conductor.Controller oldController, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
        updateToolbar();
        // A single-pane stack of size 1 holds only the list, so no details are visible; clearing
        // the selection keeps it in step and lets the same service be chosen again past the
        // equality check in setCurrentService.
        if (singlePane && menuRouter.getBackstackSize() == 1) {
            selectedService = null;
        }
    }

    @Override
    public void onChangeStarted(com.bluelinelabs.conductor.Controller controller, com.bluelinelabs.conductor.Controller oldController, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
    }

    @Override
    public void onBackRequested() {
        // Without an activity there are no routers to change, so nothing runs.
        if (isActivityGone()) {
            return;
        }
        // Only single-pane mode pops the details to reveal the list; in two-pane mode the list is
        // always on screen.
        if (singlePane) {
            menuRouter.popToRoot();
        }
        selectedService = null;
        if (menuController != null) {
            menuController.reloadAccounts(true);
        }
        if (menuController != null) {
            menuController.reloadAccounts(true);
        }
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        // The requests end with the controller's own subscriptions, on detach.
        return disposables12;
    }

    @Override
    public String getTitle() {
        return getStringOrNull(R.string.my_account);
    }

    /**
     * The list's contents are not used here; it only posts a TaskRunnable for this controller onto
     * the UI thread while the activity is still present.
     */
    @Override
    public void accept(List<Service> services) {
        nn.h_2.e(services, "services");
        if (!isActivityGone()) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new TaskRunnable(this));
            }
        }
    }

    @Override
    public AccountsFragment getMenuController() {
        return menuController;
    }

    @Override
    public boolean isTrialShown() {
        // False while the list controller has not been created yet.
        return menuController != null && menuController.isTrialCardShown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,final Intent intent) {
        // The result goes to the visible child controller first, because that child started the
        // request.
        com.bluelinelabs.conductor.Controller controller = getTopController();
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, intent);
        }
        HotspotManager analyticsManager = AppComponent2.current().getAnalyticsManager();
        Objects.requireNonNull(analyticsManager);
        // Only these two request codes run the analytics manager's pending action.
        if (requestCode == 22001 || requestCode == 22002) {
            analyticsManager.runPendingAction();
        }
        // The returned disposable joins disposables12, so it ends on the next detach.
        disposables12.add(AppComponent2.current().getPushNotifier().handleActivityResult(requestCode, resultCode, intent));
    }

    public final com.bluelinelabs.conductor.Router getContentRouter() {
        return contentRouter == null ? menuRouter : contentRouter;
    }

    /**
     * Takes the last entry of the content stack, for example B from [A, B], falling back to the
     * menu stack; returns null when both are empty. Needs menuRouter, so it is valid only after
     * onCreateView.
     */
    public final BaseController getTopController() {
        if (contentRouter != null && contentRouter.getBackstackSize() > 0) {
            return (BaseController) ((com.bluelinelabs.conductor.RouterTransaction) contentRouter.getBackstack().get(contentRouter.getBackstackSize() - 1)).controller();
        } else if (menuRouter.getBackstackSize() > 0) {
            return (BaseController) ((com.bluelinelabs.conductor.RouterTransaction) menuRouter.getBackstack().get(menuRouter.getBackstackSize() - 1)).controller();
        }

        return null;
    }

    @Override
    public void onAttach(View view) {
        nn.h_2.e(view, "view");
        getNavBarController().setNavigationButtonActive(this, NavigationBarHelper.NavigationItem.ACCOUNTS);

        AppComponent2.current().analyticsTracker.openProfile(getActivity());
        // Subscribed again on every attach because onDetach clears disposables12.
        disposables12.add(AppComponent2.current().getReachabilityManager().subscribe(this));
        AppComponent2.current().getReachabilityManager().resetAndRequestReachability();
        if (firstAttach) {
            firstAttach = false;
            if (getArgs().containsKey("service_id")) {
                // Falls back to -1 when the stored id is missing; setCurrentService runs only if
                // the database finds a service.
                Service service = AppComponent2.current().getDbManager().findById(getArgs().getLong("service_id", -1L));
                if (service != null) {
                    setCurrentService(service);
                }
            }
        }

        disposables12.add(((io.reactivex.Flowable) servicesSubject.observable).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultHandler(this, 0)));
    }

    /**
     * With no stored accounts, the selection is dropped and the navigator pushes a new controller;
     * otherwise the screen returns to the list.
     */
    public final void redirectIfLoggedOut() {
        if (AppComponent2.current().getDbManager().count() == 0) {
            selectedService = null;
            getNavigator().pushController(getRouter(), null, -1);
        } else {
            onBackRequested();
        }
    }

    @Override
    public void onServiceRemoved(Service service) {
        nn.h_2.e(service, "service");
        onBackRequested(); // the removed service's details go, as setCurrentService sends a service no longer stored back
        // The modal's toolbar stays hidden unless the need_show_toolbar_in_modal resource is true;
        // the flag is applied directly to its view, which may already exist.
        com.bluelinelabs.conductor.Controller controller = getNavigator().showModal(getContentRouter(), null);
        Activity activity = controller.getActivity();
        boolean needShowToolbarInModal = false;
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null && resources.getBoolean(R.bool.need_show_toolbar_in_modal)) {
                needShowToolbarInModal = true;
            }
        }
        controller.getArgs().putBoolean("hideToolbar", !needShowToolbarInModal);
        Toolbar modalToolbar = null;
        View controllerView = controller.getView();
        if (controllerView != null) {
            modalToolbar = (Toolbar) controllerView.findViewById(R.id.toolbar);
        }
        if (modalToolbar != null) {
            modalToolbar.setVisibility(controller.getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateToolbar() {
        // Only single-pane mode updates the toolbar here; in two-pane mode the title set in
        // onCreateView is kept.
        if (singlePane) {
            if (toolbar != null) {
                // The back arrow appears only when something sits above the list, for example a
                // stack of size 2.
                boolean navigationVisible = menuRouter.getBackstackSize() > 1;
                Drawable navigationIcon = navigationVisible
                        ? toolbar.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp, toolbar.getContext().getTheme())
                        : null;
                toolbar.setNavigationIcon(navigationIcon);
            }

            BaseController controller = getTopController();

            String title = controller != null ? controller.getTitle() : null;
            // Falls back to the my_account title when the top controller has no title.
            if (title == null || !singlePane && contentRouter != null && contentRouter.getBackstackSize() == 1) {
                title = getStringOrNull(R.string.my_account);
            }
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        nn.h_2.e(inflater, "inflater");
        nn.h_2.e(container, "container");
        View view = inflater.inflate(R.layout.accounts, container, false);
        nn.h_2.d(view, "view");

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.my_account);
            toolbar.setNavigationOnClickListener(v -> onBackRequested());
        }

        // The layout variant decides the mode: without a fragment_menu container, everything
        // shares fragment_container.
        singlePane = view.findViewById(R.id.fragment_menu) == null;

        if (singlePane) {
            menuRouter = getChildRouter((ViewGroup) view.findViewById(R.id.fragment_container));
        } else {
            menuRouter = getChildRouter((ViewGroup) view.findViewById(R.id.fragment_menu));
            contentRouter = getChildRouter((ViewGroup) view.findViewById(R.id.fragment_container));
        }

        com.bluelinelabs.conductor.Router menuRouter = this.menuRouter;
        // After a restore, the router may already hold the list as its root, so that instance is
        // reused instead of adding a second list.
        if (menuRouter.getBackstackSize() > 0) {
            com.bluelinelabs.conductor.Controller rootController = ((com.bluelinelabs.conductor.RouterTransaction) menuRouter.getBackstack().get(0)).controller();
            menuController = rootController instanceof AccountsFragment ? (AccountsFragment) rootController : null;
        }

        if (menuController == null) {
            menuController = new AccountsFragment();
            menuController.singlePanel = singlePane;
            // The list's view is built inside setRoot and asks its host at once.
            menuController.host = this;
            menuRouter.setRoot(com.bluelinelabs.conductor.RouterTransaction.with(menuController));
        }

        // Set again for a reused list, which would otherwise keep a host from an earlier view.
        menuController.host = this;
        updateToolbar();

        // Each registration here is paired with a removal in onDestroyView, so listeners don't
        // pile up when the view is rebuilt.
        menuRouter.addChangeListener(this);

        if (contentRouter != null) {
            contentRouter.addChangeListener(this);
        }

        return view;
    }

    @Override
    public void onDestroyView(View view) {
        nn.h_2.e(view, "view");
        super.onDestroyView(view);
        toolbar = null;
        disposables12.clear();
        menuRouter.removeChangeListener(this);
        if (contentRouter != null) {
            contentRouter.removeChangeListener(this);
        }
    }

    @Override
    public void onDetach(View view) {
        nn.h_2.e(view, "view");
        disposables12.clear();
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        nn.h_2.e(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the selection saved by onSaveInstanceState; without that key the current value
        // is kept.
        if (savedInstanceState.containsKey("selectedService")) {
            selectedService = (Service) savedInstanceState.getParcelable("selectedService");
        }
    }

    @Override
    public void onServiceUpdated(Service service) {
        nn.h_2.e(service, "service");
        getNavigator();
        Long serviceId = service.serviceId;
        Bundle args = new Bundle();
        args.putLong("service_id", serviceId);
        IxnotorController controller = new IxnotorController(args);
        // With RETAIN_DETACH, Conductor keeps this controller's view when it is detached instead
        // of destroying it.
        controller.setRetainViewMode(com.bluelinelabs.conductor.Controller.RetainViewMode.RETAIN_DETACH);
        getContentRouter().pushController(com.bluelinelabs.conductor.RouterTransaction.with(controller));
        Activity activity = controller.getActivity();
        boolean needShowToolbarInModal = false;
        // Same rule as in onServiceRemoved: the toolbar is hidden unless the
        // need_show_toolbar_in_modal resource is true.
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null && resources.getBoolean(R.bool.need_show_toolbar_in_modal)) {
                needShowToolbarInModal = true;
            }
        }
        controller.getArgs().putBoolean("hideToolbar", !needShowToolbarInModal);
        controller.updateToolbarVisibility();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Service selectedService = this.selectedService;
        if (selectedService != null) {
            outState.putParcelable("selectedService", selectedService);
        }
    }

    @Override
    public void onAccountsChanged() {
        // Both confirmation dialogs need a selected service and a live activity; otherwise the
        // request is silently ignored.
        Activity activity = getActivity();
        Service service = selectedService;
        if (service != null && activity != null) {
            ReaderBaseActivity readerBaseActivity = getMainActivity();
            nn.h_2.c(readerBaseActivity);
            androidx.appcompat.app.d_2.a_2 builder =
                    new androidx.appcompat.app.d_2.a_2(readerBaseActivity, R.style.Theme_Dravino_Info_Dialog_Alert);

            builder.i(R.string.delete_account_confirmation_title);
            builder.b(R.string.delete_account_confirmation_body);

            builder.f(R.string.btn_yes, new ConfirmClickListener(this, activity, service, 0));
            builder.c(R.string.btn_no, new DismissClickListener(this, 0));
            builder.k();
        }
    }

    @Override
    public void onSignInRequested() {
        Activity activity = getActivity();
        Service service = selectedService;
        if (service != null && activity != null) {
            androidx.appcompat.app.d_2.a_2 builder =
                    new androidx.appcompat.app.d_2.a_2(activity, R.style.Theme_Dravino_Info_Dialog_Alert);

            // The title depends on whether the service is a device account.
            String title = getStringOrNull(service.isDeviceAccount() ? R.string.reset_activation : R.string.sign_out);
            builder.a.d = title;

            String displayName = service.getDisplayName();
            builder.a.f = displayName;

            builder.f(R.string.btn_yes, new ConfirmClickListener(this, activity, service, 1));
            builder.c(R.string.btn_no, new DismissClickListener(this, 1));
            builder.k();
        }
    }

    @Override
    public boolean isAvatarAllowed() {
        return true;
    }
}

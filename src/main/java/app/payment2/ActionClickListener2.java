/*
 * Click handler for a PremiumLandingController that picks its action from an integer type fixed at
 * construction. Almost every branch fetches the controller's PaymentViewModel through
 * requireViewModel and acts through it: it posts a navigation event, selects a subscription,
 * switches the content type, starts a catalog load or restores purchases. Case 0 acts on the
 * activity instead, and case 7 acts on the router. Cases 5, 6, 8, 9 and every unlisted value
 * behave the same way, calling restorePurchase.
 */
package app.payment2;

import io.reactivex.Single;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.analytics2.CompositeTracker;
import app.articles.BaseController;
import app.common.IdleResult;
import app.di3.AppComponent2;
import app.navigation.Navigator2;
import app.payment.IssueProductMapper;
import app.payment.PaymentActionHandler;
import app.payment.PaymentActions;
import app.payment.PaymentContentType;
import app.payment.PaymentViewModel;
import app.ui.MappingFunction;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import mf.CatalogQuery;
import app.billing.CatalogRepository;

import nn.Intrinsics;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: values 0 to 9 have their own cases, and any other value takes
     * the default, which matches cases 5, 6, 8 and 9.
     */
    public final int type;
    /**
     * The constructor sets this for every type, so each branch can read the owner's activity,
     * router or view model.
     */
    public final PremiumLandingController owner;

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");

                // getActivity can return null when the controller has no activity, and then the
                // click does nothing.
                Activity activity = controller.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 1: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");

                PaymentViewModel paymentViewModel = controller.requireViewModel();
                Bundle args = new Bundle();
                // The return_to_payment flag and request code 2002 go with the AuthorizeAccount
                // event, which is the same pair that PaymentOptionsController.ensureLoggedIn uses
                // when it pushes its own login screen.
                args.putBoolean("return_to_payment", true);

                paymentViewModel.navigationLiveData.postValue(new PaymentActions.PaymentEvent(PaymentActions.PaymentEventType.AuthorizeAccount, args, 2002));

                break;
            }
            case 2: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");
                PaymentViewModel paymentViewModel = controller.requireViewModel();
                paymentViewModel.selectSubscription();
                break;
            }
            case 3: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");
                PaymentViewModel paymentViewModel = controller.requireViewModel();

                // The chained assignment stores PaymentOptions in the view model's field and in
                // the local in one step, so the value sent to contentTypeLiveData always matches
                // the field.
                PaymentContentType contentType = paymentViewModel.contentType = PaymentContentType.PaymentOptions;
                paymentViewModel.contentTypeLiveData.k(contentType);
                paymentViewModel.analytics.trackPaymentOptions();
                break;
            }
            case 4: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");

                PaymentViewModel pvm = controller.requireViewModel();
                CatalogItem catalog = pvm.getCatalog();

                // getCatalog may return null; then only the analytics call is skipped, and the
                // status reset and load below still run.
                if (catalog != null) {
                    CompositeTracker tracker = pvm.analytics;
                    String catalogId = catalog.cid;
                    String slug = catalog.alias;
                    tracker.onMessageShown(catalogId, slug);
                }
                // The order status goes back to IdleResult before the new request is built, so
                // observers drop any earlier result.
                pvm.orderStatusLiveData.k(IdleResult.INSTANCE);

                CatalogRepository repository = pvm.billingService;
                // Pipeline: a CatalogQuery over the billing repository (argument 3) is wrapped as
                // a Single, flat-mapped through MappingFunction and then through
                // IssueProductMapper. The work runs on the io scheduler and results arrive on the
                // Android main thread.
                CatalogQuery query = new CatalogQuery(repository, 3);
                SingleCreate source = new SingleCreate<>(query);
                MappingFunction mappingFunction = new MappingFunction(repository);
                nm.SingleFlatMap mapped = new nm.SingleFlatMap(source, mappingFunction);
                IssueProductMapper productMapper = new IssueProductMapper(pvm, 1);
                Single single = new nm.SingleFlatMap<>(mapped, productMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                PaymentActionHandler handler = new PaymentActionHandler(pvm, 7);
                io.reactivex.functions.Consumer onError = Functions.ON_ERROR_MISSING;
                // Success goes to PaymentActionHandler of kind 7, and errors go to RxJava's stock
                // ON_ERROR_MISSING consumer.
                io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(handler, onError);
                single.subscribe(observer);
                // The observer is added to the view model's disposables so it can be disposed
                // along with its other subscriptions.
                pvm.disposables.add(observer);
                break;
            }
            case 5: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");
                PaymentViewModel paymentViewModel = controller.requireViewModel();

                paymentViewModel.restorePurchase();
                break;
            }
            case 6: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");
                PaymentViewModel paymentViewModel = controller.requireViewModel();

                paymentViewModel.restorePurchase();
                break;
            }
            case 7: {
                // Only the router is needed here, so the owner is held as its BaseController
                // supertype.
                BaseController controller = owner;
                Intrinsics.e(controller, "this$0");

                Navigator2 navigator = AppComponent2.current().getUserSettings();
                Router router = controller.getRouter();
                Intrinsics.c(router);
                // The root controller comes from the navigator's factory, and it is pushed on top
                // of the current stack with fade transitions both in and out.
                BaseController mainController = navigator.viewControllerFactory.createRootRoute();
                com.bluelinelabs.conductor.RouterTransaction transaction = com.bluelinelabs.conductor.RouterTransaction.with(mainController);
                transaction.pushChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler());
                transaction.popChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler());
                router.pushController(transaction);
                break;
            }
            case 8: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");

                PaymentViewModel paymentViewModel = controller.requireViewModel();

                paymentViewModel.restorePurchase();
                break;
            }
            case 9: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");

                PaymentViewModel paymentViewModel = controller.requireViewModel();

                paymentViewModel.restorePurchase();
                break;
            }
            default: {
                PremiumLandingController controller = owner;
                Intrinsics.e(controller, "this$0");

                PaymentViewModel paymentViewModel = controller.requireViewModel();

                paymentViewModel.restorePurchase();
                break;
            }
        }
    }

    /**
     * The switch has only a default branch, so owner is stored whatever type is passed.
     */
    public ActionClickListener2(PremiumLandingController owner, int type) {
        this.type = type;
        switch (type) {

            default: {
                this.owner = owner;
                return;
            }
        }
    }
}

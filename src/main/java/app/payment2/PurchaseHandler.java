/*
 * Forwards callbacks from the payment options screen to its controller. A link click pushes a
 * controller that is told to return to payment. test and accept handle ServiceAddedEvent objects:
 * test checks them against the service already on the controller's issuesResponse, and accept
 * stores the event's service there. A successful order-processing result logs the purchase, posts
 * an order request on the event bus, opens the issue when asked to, and finishes the screen with
 * result -1. Every callback reads and writes state only through the shared presenter field.
 */
package app.payment2;

import android.os.Bundle;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;

import app.articles.BaseController;
import app.callbacks.MyLibraryUtils;
import app.common.IssueOrderHelper;
import app.di3.AppComponent2;
import app.ui.ReaderBaseActivity;

import app.events.ServiceAddedEvent;

import app.rx.EventBus;

import logging.Logger2;

import nn.h_2;

import app.text.ClickableTextHelper;

public final class PurchaseHandler implements ClickableTextHelper.OnLinkClickListener, io.reactivex.functions.Predicate, io.reactivex.functions.Consumer, IssueOrderHelper.ProcessingListener {
    /**
     * The controller every callback works on; it is set once by the constructor.
     */
    public final PaymentOptionsController presenter;

    @Override
    public final void onLinkClick(String str) {
        // Nothing is pushed when there is no activity router. The bundle flag and request code 2002 go to
        // the pushed controller.
        BaseController baseController = this.presenter;
        h_2.e(baseController, "this$0");
        Bundle bundle = new Bundle();
        bundle.putBoolean("return_to_payment", true);
        com.bluelinelabs.conductor.Router gVar = baseController.getActivityRouter();
        if (gVar != null) {
            AppComponent2.current().getNavigator().pushController(gVar, bundle, 2002);
        }
    }

    @Override
    public final void accept(Object obj) {
        PaymentOptionsController paymentOptionsController = this.presenter;
        // The cast makes any argument that is not a ServiceAddedEvent throw ClassCastException.
        // When no issuesResponse is loaded, the event's service is not stored anywhere.
        ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent) obj;
        h_2.e(paymentOptionsController, "this$0");
        h_2.e(serviceAddedEvent, "service");
        GetIssuesResponse getIssuesResponse = paymentOptionsController.issuesResponse;
        if (getIssuesResponse != null) {
            getIssuesResponse.service = serviceAddedEvent.service;
        }
    }

    @Override
    public final boolean test(Object obj) {
        PaymentOptionsController paymentOptionsController = this.presenter;
        ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent) obj;
        h_2.e(paymentOptionsController, "this$0");
        h_2.e(serviceAddedEvent, "e");
        GetIssuesResponse getIssuesResponse = paymentOptionsController.issuesResponse;
        Service service = getIssuesResponse == null ? null : getIssuesResponse.service;
        // With no response or no service yet, every event passes. Otherwise the result is h_2.a
        // applied to the event's service name and the current service's name.
        return service != null ? h_2.a(serviceAddedEvent.service.getName(), service.getName()) : true;
    }

    @Override
    public final void onProcessingDone(boolean z) {
        PaymentOptionsController paymentOptionsController = this.presenter;
        h_2.e(paymentOptionsController, "this$0");
        // A false flag does nothing, so the screen stays open.
        if (z) {
            GetIssuesResponse getIssuesResponse = paymentOptionsController.issuesResponse;
            // When no response is loaded, the title and date appear as the text null in this log
            // line.
            Logger2.log("Payment", "item purchased: "
                    + (getIssuesResponse == null ? null : getIssuesResponse.getTitle()) + ' '
                    + (getIssuesResponse == null ? null : getIssuesResponse.getIssueDate()));
            EventBus eventBus = EventBus.instance;
            // The request carries the response's service and cid, or nulls when there is no
            // response, plus a true flag.
            IssueOrderHelper.OrderRequest orderRequest = new IssueOrderHelper.OrderRequest(
                    getIssuesResponse == null ? null : getIssuesResponse.service,
                    getIssuesResponse == null ? null : getIssuesResponse.getCid(), true);
            eventBus.subject.onNext(orderRequest);
            if (getIssuesResponse != null && getIssuesResponse.openAfterPurchase) {
                // Throws ClassCastException if the hosting activity is not a ReaderBaseActivity.
                ReaderBaseActivity readerBaseActivity = (ReaderBaseActivity) paymentOptionsController.getActivity();
                MyLibraryUtils.openIssueByDate(readerBaseActivity, getIssuesResponse.getCid(), getIssuesResponse.getIssueDate());
            }
            // -1 is the value of Activity.RESULT_OK. This runs last, after the order request is
            // posted and the issue opened.
            paymentOptionsController.setResultAndFinish(-1, null);
        }
    }

    // The int argument is not used.
    public PurchaseHandler(PaymentOptionsController paymentOptionsController, int i) {
        this.presenter = paymentOptionsController;
    }
}

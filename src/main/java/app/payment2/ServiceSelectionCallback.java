package app.payment2;

import app.payment.PaymentActions;

import com.evsanor.dravino.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the Service picked in the selection dialog straight to the action's callback. A null
 * service fails the check before the callback runs.
 */
public final class ServiceSelectionCallback extends Lambda implements Function1 {

	public final PaymentActions.ServiceAction callback;

	public ServiceSelectionCallback(PaymentActions.ServiceAction serviceAction) {
		super(1);
		this.callback = serviceAction;
	}

	@Override
	public Object invoke(Object obj) {
		onServiceSelected((Service) obj);
		return Unit.INSTANCE;
	}

	public void onServiceSelected(Service service) {
		Intrinsics.checkNotNullParameter(service, "service");
		this.callback.callback.invoke(service);
	}
}

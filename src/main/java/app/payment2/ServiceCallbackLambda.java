/*
 * Adapts a PaymentActions.ServiceAction into a one-argument Kotlin function that hands its Service
 * argument to the action's callback and returns Unit.
 */
package app.payment2;

import kotlin.Unit;

import app.payment.PaymentActions;

import com.evsanor.dravino.android.core.Service;

import kotlin.jvm.functions.Function1;

import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServiceCallbackLambda extends Lambda implements Function1 {
    public final PaymentActions.ServiceAction action;

    @Override
    public Object invoke(Object value) {
        // The untyped argument must be a Service; anything else fails this cast before the
        // callback runs.
        Service s = (Service) value;
        Intrinsics.e(s, "service");
        action.callback.invoke(s);
        return Unit.INSTANCE;
    }

    public ServiceCallbackLambda(PaymentActions.ServiceAction action) {
        super(1);
        this.action = action;
    }
}

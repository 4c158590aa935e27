/*
 * Adapts a PaymentActions.NoArgAction into a Kotlin zero-argument function that runs the action's
 * callback and returns Unit.
 */
package app.payment2;

import kotlin.Unit;

import app.payment.PaymentActions;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ActionLambda extends Lambda<Unit> implements Function0<Unit> {
    public final PaymentActions.NoArgAction action;


    @Override
    public Unit invoke() {
        action.callback.invoke();
        return Unit.INSTANCE;
    }

    public ActionLambda(PaymentActions.NoArgAction action) {
        super(0);
        this.action = action;
    }
}

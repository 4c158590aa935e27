/*
 * Kotlin zero-argument function that finishes the given PaymentOptionsController by calling
 * setResultAndFinish with 0 and null, then returns Unit.
 */
package app.payment2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RetryLambda extends Lambda<Unit> implements Function0<Unit> {
    public final PaymentOptionsController controller;

    @Override
    public Unit invoke() {
        controller.setResultAndFinish(0, null);
        return Unit.INSTANCE;
    }

    public RetryLambda(PaymentOptionsController controller) {
        super(0);
        this.controller = controller;
    }
}

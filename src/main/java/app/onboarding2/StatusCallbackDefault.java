/*
 * A Kotlin function object used as OnboardingManager's default status callback: it ignores the
 * Boolean it receives and returns Unit, so nothing happens until another callback is assigned.
 */
package app.onboarding2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StatusCallbackDefault extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final StatusCallbackDefault INSTANCE = new StatusCallbackDefault();

    public StatusCallbackDefault() {
        super(1);
    }

    @Override
    public Unit invoke(Boolean aBoolean) {
        return Unit.INSTANCE;
    }
}

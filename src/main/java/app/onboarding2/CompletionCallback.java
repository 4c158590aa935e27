package app.onboarding2;

import androidx.annotation.NonNull;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 forwards an onboarding status, kind 2 a length found for a recording (a Long). Any other
 * kind reports FALSE whatever value arrives.
 */
public final class CompletionCallback implements Consumer<Object>, BiConsumer<Long, Throwable> {
    public final int kind;
    @NonNull
    public final Function1 completion;

    public CompletionCallback(@NonNull Function1 completion, int kind) {
        this.kind = kind;
        this.completion = completion;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                // A value that is not an OnboardingStatus throws ClassCastException here.
                completion.invoke((OnboardingStatus) value);
                return;
            case 2:
                completion.invoke((Long) value);
                return;
            default:
                // Any error is reported as a failure
                completion.invoke(Boolean.FALSE);
                return;
        }
    }

    @Override
    public void accept(Long duration, Throwable error) {
        // Only a successful duration is forwarded. On error the duration is null and completion is
        // not called.
        if (duration != null) {
            completion.invoke(duration);
        }
    }
}

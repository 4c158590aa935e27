package fm;

import io.reactivex.functions.BiPredicate;
import io.reactivex.internal.functions.ObjectHelper;

/** RxJava's io.reactivex.internal.functions.ObjectHelper under the name a renaming tool gave it: its checks, handed on. */
public final class b_2 {

    /** ObjectHelper.equalsPredicate() */
    public static final BiPredicate<Object, Object> a = ObjectHelper.equalsPredicate();

    private b_2() {
    }

    /** ObjectHelper.verifyPositive(value, paramName) */
    public static int a(int value, String paramName) {
        return ObjectHelper.verifyPositive(value, paramName);
    }
}

/*
 * Supplies the dependency graph with a new AlertDialogFactory on each get call. A single shared
 * provider instance is held in SingletonHolder.
 */
package app.common;

import javax.inject.Provider;

public final class AlertDialogFactoryProvider implements Provider {
    @Override
    public Object get() {
        return new AlertDialogFactory();
    }

    public static final class SingletonHolder {
        /**
         * The holder class is loaded only on first use, so the instance is created lazily.
         */
        public static final AlertDialogFactoryProvider INSTANCE = new AlertDialogFactoryProvider();
    }
}

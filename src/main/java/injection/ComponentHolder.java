/*
 * Declares a component holder type with a zero constant and a static sharedComponent slot.
 */
package injection;

public interface ComponentHolder {
    int DEFAULT_VALUE = defaultValue();

    static int defaultValue() {
        return 0;
    }

    final class Instance {
        public static final Instance INSTANCE = new Instance();

        public static ComponentHolder sharedComponent;
    }
}

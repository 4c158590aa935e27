/*
 * Interface whose static start field is set to 0 through beginStart, with a nested Holder that
 * keeps a static instance slot.
 */
package app.inject;

public interface ComponentHolder {

    public static int start = beginStart(); 

    static int beginStart() {
        return 0;
    }

    final class Holder {
        public static final Holder INSTANCE = new Holder();
        public static ComponentHolder instance;

    }
}

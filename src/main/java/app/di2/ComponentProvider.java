/*
 * Holds a process-wide ComponentProvider in Holder's static field.
 */
package app.di2;

public interface ComponentProvider {

    final class Holder {

        public static final Holder INSTANCE = new Holder();

        public static ComponentProvider instance;
    }
}

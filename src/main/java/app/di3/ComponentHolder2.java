package app.di3;

/**
 * Static slot for the component. It stays null until something assigns it.
 */
public interface ComponentHolder2 {
    final class Instances {
        public static ComponentHolder2 component;
        public static final Instances INSTANCE = new Instances();
    }
}

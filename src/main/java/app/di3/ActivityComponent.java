package app.di3;

/**
 * The activity component, with a static slot for it that stays null until something assigns it.
 */
public interface ActivityComponent {
    final class Instances {
        public static ActivityComponent component;
        public static final Instances INSTANCE = new Instances();
    }
}

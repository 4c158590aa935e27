package controllers;

/**
 * Values list screens share.
 */
public final class ListController {

    private ListController() {
    }

    public static final class Defaults {
        /** Request code of the activities a list screen starts for a result. */
        public static int requestCode = 1;

        private Defaults() {
        }
    }
}

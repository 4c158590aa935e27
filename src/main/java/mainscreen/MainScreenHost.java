package mainscreen;

/**
 * The activity that shows the start screen (or onboarding) and is told once it is on screen.
 */
public interface MainScreenHost {
    void onStartScreenShown(boolean hideNavigation);
}

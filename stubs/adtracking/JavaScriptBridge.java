// Stand-in for the Moat viewability SDK's JavaScript bridge (renamed): counts the failed checks for the ad in the page and records whether it was found or the search gave up.
package adtracking;

public final class JavaScriptBridge {
    public int checkCount;
    public boolean adFound;
    public boolean timedOut;

    public void onAdFound() {
        adFound = true;
        timedOut = false;
    }

    public void onDetectionTimeout() {
        adFound = false;
        timedOut = true;
    }
}

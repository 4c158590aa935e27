/*
 * Initializer whose initialize does nothing; TrackerInitializer.getInstance falls back to it when
 * creating AnalyticsTracker throws.
 */
package adtracking;

import android.app.Application;

public class NoOpTrackerInitializer extends TrackerInitializer {

  @Override
  public void initialize(final StartOptions options, final Application app) {
  }
}

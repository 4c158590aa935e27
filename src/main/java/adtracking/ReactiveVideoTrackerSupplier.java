/*
 * Gives OnOffTrackerProxy a new ReactiveVideoTracker named after the ViewabilityConfig's name; the
 * Optional is always filled, so a failure shows up only as an exception from the constructor.
 */
package adtracking;

import app.optional.Optional;

import app.ui3.AppUtils;

public class ReactiveVideoTrackerSupplier implements OnOffTrackerProxy.TrackerSupplier<VideoTracker> {
    public final ViewabilityConfig trackerFactory;

    public ReactiveVideoTrackerSupplier(final ViewabilityConfig trackerFactory) {
        this.trackerFactory = trackerFactory;
    }

    @Override
    public Optional<VideoTracker> supply() {
        AppUtils.logFallback("[INFO] ", "Attempting to create ReactiveVideoTracker");
        VideoTracker tracker = new ReactiveVideoTracker(trackerFactory.name);
        return new Optional<>(tracker);
    }
}

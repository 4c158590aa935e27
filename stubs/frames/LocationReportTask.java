// Stand-in for Flurry's location report step (renamed): with reporting off it reports nothing.
package frames;

public final class LocationReportTask implements Runnable {
    public final LocationModule module;

    public LocationReportTask(LocationModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        if (module.reportingEnabled) {
            module.dispatch(module);
        }
    }
}

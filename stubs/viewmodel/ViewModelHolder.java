// Stand-in for an SDK's state holder (renamed): submit(task) keeps the task most recently handed to it.
package viewmodel;

public final class ViewModelHolder {
    public volatile Object latest;

    public void submit(Object task) {
        this.latest = task;
    }
}

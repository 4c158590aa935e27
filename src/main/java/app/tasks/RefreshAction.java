package app.tasks;

import app.catalog.DetailsPresenter;

/**
 * Runs once the order screen has checked the access again after an order: the issue and
 * its dates are loaded again, so the screen shows what the order changed.
 */
public final class RefreshAction implements Runnable {
    public final DetailsPresenter presenter;

    public RefreshAction(DetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.refresh();
    }
}

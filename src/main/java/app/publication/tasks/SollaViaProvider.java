package app.publication.tasks;

import com.evsanor.dravino.android.core.net.SollaViaService;

import javax.inject.Provider;

/**
 * Makes the 3-D Secure confirmation service that the confirmation screen's view model polls with.
 */
public final class SollaViaProvider implements Provider<SollaViaService> {

    /**
     * The holder class makes the shared factory instance only on first access.
     */
    public static final class InstanceHolder {
        public static final SollaViaProvider INSTANCE = new SollaViaProvider();
    }

    @Override
    public SollaViaService get() {
        return new SollaViaService();
    }
}

package app.radio.model;

import com.evsanor.dravino.android.core.Service;

/**
 * The issue the radio needs and the service that sells it, when the issue has to be ordered
 * before it can be read aloud.
 */
public final class ProviderArgs {
    public final String issueId;
    public final Service service;

    public ProviderArgs(String issueId, Service service) {
        this.issueId = issueId;
        this.service = service;
    }
}

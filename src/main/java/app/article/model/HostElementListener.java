package app.article.model;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import app.publication.tasks.OpenBookHelper;

/**
 * The "host" element of the delivery queue's discovery reply: the host it names is handed to the
 * resolver, which puts the server paths under it from then on. An empty element changes nothing.
 */
public final class HostElementListener implements EndTextElementListener {
    public final OpenBookHelper resolver;

    public HostElementListener(OpenBookHelper resolver) {
        this.resolver = resolver;
    }

    @Override
    public void end(String body) {
        if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(body.trim())) {
            resolver.setHost(body.trim());
        }
    }
}

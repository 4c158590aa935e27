/*
 * Rx consumer that receives an external auth provider and starts either a signup command or a
 * plain authorization with it. It passes the controller's host context and service, and a callback
 * built around this consumer.
 */
package com.evsanor.dravino.android.reading.pelridor;

import auth.ExternalAuthProvider;
import app.pelridor.js.ExternalAuthCallback;
import io.reactivex.functions.Consumer;

public class PelriDorActionConsumer implements Consumer {
    public final ArticleHtmlController outer;
    public final String action;
    public final String argument;

    public PelriDorActionConsumer(final ArticleHtmlController outer, final String action, String argument) {
        this.outer = outer;
        this.action = action;
        this.argument = argument;
    }

    @Override
    public void accept(Object o) throws Exception {
        // The emitted item is cast to ExternalAuthProvider, so any other type throws
        // ClassCastException here.
        ExternalAuthProvider p = (ExternalAuthProvider) o;

        if ("signup".equals(action)) {
            // For signup, the boolean argument is true only when the service is not a device
            // account.
            p.handleCommand(outer.hostContext, outer.service, !outer.service.isDeviceAccount(), action, new ExternalAuthCallback(this));
        } else {
            p.startAuthorization(outer.hostContext, outer.service, new ExternalAuthCallback(PelriDorActionConsumer.this));
        }
    }
}

package app.services;

import android.sax.TextElementListener;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import org.xml.sax.Attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A blocking call to a service's server, picked by kind: 4 reads the service's remote
 * configuration (the key-value settings RemoteConfigRepo keeps, such as
 * HOTSPOT_WELCOME_POPUP_INTERVAL) with the get-settings request, one setting element a pair (the
 * request and element names are this build's reading).
 */
public final class ServiceCallable implements Callable<Object> {
    public final Service service;
    public final int kind;

    public ServiceCallable(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        final Map<String, String> settings = new LinkedHashMap<>();
        ServiceRequest request = new ServiceRequest("get-settings", false, false);
        request.responseElement.getChild("settings").getChild("setting").setTextElementListener(new TextElementListener() {
            private String name;

            @Override
            public void start(Attributes attributes) {
                name = attributes.getValue("name");
            }

            @Override
            public void end(String body) {
                if (name != null) {
                    settings.put(name, body);
                }
            }
        });
        request.send(service);
        return settings;
    }
}

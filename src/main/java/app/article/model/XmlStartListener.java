/*
 * Acts on an XML element's start in one of four ways, chosen by the constructor used and kept in
 * kind. Kind 0 puts a fresh RichText into the holder for ArticleTextListener to fill at the
 * element's end; kind 1 turns the attributes into an AccountDevice added to the request's device
 * list; kind 2 stores the "response" attribute under a fixed map key; kind 3 copies the "URI"
 * attribute into the shared reference.
 */
package app.article.model;

import android.sax.StartElementListener;

import com.evsanor.dravino.android.core.net.ServiceRequest;
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import java.util.HashMap;

import nn.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import org.xml.sax.Attributes;
import app.client.PushService;

public final class XmlStartListener implements StartElementListener {
    public final int kind;
    public final Object target;

    public XmlStartListener(ObjectRef uriRef) {
        this.kind = 3;
        this.target = uriRef;
    }

    public XmlStartListener(RichText.TextHolder textHolder) {
        this.kind = 0;
        this.target = textHolder;
    }

    public XmlStartListener(HashMap hashMap) {
        this.kind = 2;
        this.target = hashMap;
    }

    public XmlStartListener(ServiceRequest serviceRequest) {
        this.kind = 1;
        this.target = serviceRequest;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (this.kind) {
            case 0: {
                RichText.TextHolder textHolder = (RichText.TextHolder) this.target;
                textHolder.text = new RichText();
                return;
            }
            case 1: {
                ServiceRequest serviceRequest = (ServiceRequest) this.target;
                PushService pushService = ServiceRequest.pushService;
                // last-active-at and created-at must be decimal integers; a missing or non-numeric
                // value makes Integer.parseInt throw NumberFormatException and no device is added.
                AccountDevice accountDevice =
                        new AccountDevice(attributes.getValue("activation-number"),
                                attributes.getValue("client-number"),
                                attributes.getValue("client-name"),
                                Integer.parseInt(attributes.getValue("last-active-at")),
                                Integer.parseInt(attributes.getValue("created-at")));
                serviceRequest.devices.add(accountDevice);
                return;
            }
            case 2: {
                ((HashMap) this.target).put("external-service-response",
                        attributes.getValue("response"));
                return;
            }
            // Only the ObjectRef constructor sets kind 3, so this branch serves it.
            default: {
                ObjectRef uriRef = (ObjectRef) this.target;
                Intrinsics.e(uriRef, "$uri");
                String value = attributes.getValue("URI");
                Intrinsics.d(value, "it.getValue(\"URI\")");
                uriRef.element = value;
                return;
            }
        }
    }
}

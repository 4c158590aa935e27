/*
 * Start-element callback for SAX parsing that copies one attribute of the element into a shared
 * MutableValue, with kind choosing the attribute. Kind 0 stores display-service-name, kind 1
 * stores name, and every other kind stores a Boolean.
 */
package app.auth;

import android.sax.StartElementListener;

import app.publication.tasks.ServiceHolder;

import app.common.MutableValue;

import nn.h_2;

import org.xml.sax.Attributes;

public final class AttributeStartListener implements StartElementListener {

    public final int kind;
    public final MutableValue target;

    public AttributeStartListener(MutableValue target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (kind) {
            case 0:
                target.value = attributes.getValue("display-service-name");
                return;
            case 1:
                ServiceHolder serviceHolder = ServiceHolder.INSTANCE;
                MutableValue mutableValue = target;

                h_2.e(mutableValue, "$currentAttribute");
                mutableValue.value = attributes.getValue("name");
                return;
            default:
                // The Boolean is true only when status is exactly PaymentDeclined; any other
                // status, or a missing one, gives false.
                target.value = "PaymentDeclined".equals(attributes.getValue("status"));
        }
    }
}

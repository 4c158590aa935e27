package accounts;

import android.content.DialogInterface;

import com.evsanor.dravino.android.core.Service;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Item click of a service picker dialog: the service at the clicked position goes to callback.
 * The dialog lists the services in the same order as the list.
 */
public final class ServiceItemClickListener implements DialogInterface.OnClickListener {
    public final Function1 callback;
    public final List<Service> services;

    public ServiceItemClickListener(Function1 callback, List<Service> services) {
        this.callback = callback;
        this.services = services;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(DialogInterface dialog, int which) {
        callback.invoke(services.get(which));
    }
}

/*
 * Builds the device management screen. It gets the view model from the app component's factory,
 * inflates the layout, and wires up the list adapter, the retry button and toolbar back
 * navigation. It then starts a device load from the fragment arguments and renders the result
 * through ScreenObserver. Tapping deauthorize on a row opens a confirmation dialog, whose confirm
 * button hands the activation number, client number and constructor bundle to ActionClickListener.
 * The viewModel field must be set by onCreateView before the click listeners use it.
 */
package app.subscription2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider.Factory;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import app.articles.BaseController;
import app.callbacks4.ActionClickListener;
import app.common.DialogDismissListener;
import app.di3.AppComponent3;
import app.di3.AppComponentImpl;
import app.di3.ComponentHolder;

import com.evsanor.dravino.android.view.LoadingStatusView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import nn.h_2;


public final class DeviceManagementFragment extends BaseController {
    /**
     * Created once in the constructor, so the same adapter and its current list are reattached to
     * each newly inflated RecyclerView.
     */
    public final DeviceListAdapter adapter;

    public Factory viewModelFactory;

    public DeviceManagementViewModel viewModel;

    /**
     * Delegates with a null bundle, so the adapter's DeauthorizeAction also carries null into the
     * confirm action.
     */
    public DeviceManagementFragment() {
        this(null);
    }

    public DeviceManagementFragment(final Bundle bundle) {
        super(bundle);
        this.adapter = new DeviceListAdapter(new DeauthorizeAction(bundle));
    }

    @Override
    public String getTitle() {
        return this.getStringOrNull(com.evsanor.dravino.android.china.R.string.manage_devices);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        h_2.e(layoutInflater, "inflater");
        h_2.e(viewGroup, "container");
        // When no component is set, the factory keeps whatever value it held before. If it holds
        // none, the null branch below throws.
        final AppComponent3 component = ComponentHolder.component;
        if (component != null) {
            this.viewModelFactory = (Factory)((AppComponentImpl)component).viewModelFactoryProvider.get();
        }
        final Factory viewModelFactory = this.viewModelFactory;
        DeviceManagementViewModel viewModel;
        if (viewModelFactory != null) {
            // Reuse the view model kept in the store under its default key, or create and store a new one
            final ViewModelStore viewModelStore = this.viewModelStore;
            ViewModel model = new androidx.lifecycle.ViewModelProvider(viewModelStore, viewModelFactory).get(DeviceManagementViewModel.class);
            h_2.d(model, "provider.get(T::class.java)");
            viewModel = (DeviceManagementViewModel)model;
        }
        else {
            h_2.l("viewModelProvider");
            throw null;
        }
        this.viewModel = viewModel;
        final View inflate = layoutInflater.inflate(com.evsanor.dravino.android.china.R.layout.device_management_view_controller, viewGroup, false);
        final RecyclerView recyclerView = (RecyclerView)inflate.findViewById(com.evsanor.dravino.android.china.R.id.recycler_view);
        final LoadingStatusView loadingStatusView = (LoadingStatusView)inflate.findViewById(com.evsanor.dravino.android.china.R.id.data_status_view);
        if (loadingStatusView != null) {
            final View button = loadingStatusView.getButton();
            if (button != null) {
                // The status view and its button are optional in the layout. When present, the
                // button gets kind 0, which reloads devices.
                button.setOnClickListener((View.OnClickListener)new DeviceActionClickListener(this, 0));
            }
        }
        ((Toolbar)inflate.findViewById(com.evsanor.dravino.android.china.R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener)new DeviceActionClickListener(this, 1));
        recyclerView.setAdapter(this.adapter);
        // With no item animator, list updates are applied without change animations.
        recyclerView.setItemAnimator(null);
        final DeviceManagementViewModel viewModel2 = this.viewModel;
        if (viewModel2 == null) {
            h_2.l("viewModel");
            throw null;
        }
        // A load starts on every view creation, so each time the screen is rebuilt the list is
        // fetched again.
        viewModel2.loadDevices(getArgs());
        final DeviceManagementViewModel viewModel3 = this.viewModel;
        if (viewModel3 != null) {
            // The fragment is the lifecycle owner, so updates reach ScreenObserver only while its
            // lifecycle allows. The observer receives the inflated root to update.
            viewModel3.devices.observe(this, new ScreenObserver(this, inflate));
            return inflate;
        }
        h_2.l("viewModel");
        throw null;
    }

    /**
     * Adapter callback for a deauthorize tap. It captures the constructor bundle so the confirm
     * action gets the same arguments the screen was built with.
     */
    public final class DeauthorizeAction extends Lambda implements Function3
    {
        private final Bundle bundle;

        public DeauthorizeAction(final Bundle bundle) {
            super(3);
            this.bundle = bundle;
        }

        @Override
        public Object invoke(final Object o, final Object o2, final Object o3) {
            final String activationNumber = (String)o;
            final String clientNumber = (String)o2;
            final String clientName = (String)o3;
            h_2.e(activationNumber, "activationNumber");
            h_2.e(clientNumber, "clientNumber");
            h_2.e(clientName, "clientName");
            // With no attached activity no dialog is built, and the call still returns Unit.
            final Activity activity = DeviceManagementFragment.this.getActivity();
            if (activity != null) {
                final DeviceManagementFragment fragment = DeviceManagementFragment.this;
                final Bundle bundle = this.bundle;
                final androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);
                final Activity titleActivity = fragment.getActivity();
                CharSequence charSequence = null;
                // The title is the dialog title resource formatted with the client name as its
                // single argument. If the activity is gone or the string is null, the title stays
                // null.
                resolveTitle: {
                    if (titleActivity != null) {
                        final String string = titleActivity.getString(com.evsanor.dravino.android.china.R.string.device_management_dialog_title);
                        if (string != null) {
                            charSequence = com.facebook.a_2.a(new Object[] { clientName }, 1, string, "java.lang.String.format(this, *args)");
                            break resolveTitle;
                        }
                    }
                    charSequence = null;
                }
                builder.a.d = charSequence;
                final Activity messageActivity = fragment.getActivity();
                // The message is also null when the fragment has no activity at that point.
                builder.a.f = ((messageActivity != null) ? messageActivity.getString(com.evsanor.dravino.android.china.R.string.device_management_dialog_message) : null);
                // The confirm button passes the activation number, client number and bundle on.
                // The client name is used only in the title.
                builder.f(com.evsanor.dravino.android.china.R.string.device_management_deauthorize, new ActionClickListener(fragment, activationNumber, clientNumber, bundle));
                builder.c(com.evsanor.dravino.android.china.R.string.btn_cancel, DialogDismissListener.DISMISS_TERTIARY);
                // The shared DismissOnCancelListener, which dismisses the dialog it receives, is
                // placed on the builder before the final builder call.
                final DismissOnCancelListener instance = DismissOnCancelListener.INSTANCE;
                builder.a.n = instance;
                builder.k();
            }
            return Unit.INSTANCE;
        }
    }
}

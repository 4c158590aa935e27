/*
 * Shows the account's devices in a RecyclerView, one row per AccountDeviceViewModel, and passes
 * deauthorize taps to the callback the owner supplies. A newly submitted list is diffed through
 * the shared DiffCallback. Each bind fills in the device name, a last active line and the
 * deauthorize button from the item. The current device hides its button and shows a fixed label
 * instead of a date, so it cannot be deauthorized from this list.
 */
package app.subscription2;

import account.devices.AccountDeviceViewModel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import app.view.ViewInflater;

import com.evsanor.dravino.android.china.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.functions.Function3;

import nn.h_2;

public final class DeviceListAdapter extends ListAdapter {
    /**
     * A single comparer holds no state and is shared by every adapter instance.
     */
    public static final DiffCallback diffCallback = new DiffCallback();

    /**
     * Takes three strings, which the fragment's DeauthorizeAction reads as activation number,
     * client number and client name.
     */
    public final Function3<String, String, String, kotlin.Unit> onDeauthorize;

    /**
     * The pattern is month, day and four-digit year joined by dots. The US locale keeps digits and
     * layout the same whatever the device language is.
     */
    public final SimpleDateFormat dateFormat;

    public DeviceListAdapter(final Function3<? super String, ? super String, ? super String, kotlin.Unit> onDeauthorize) {
        super(diffCallback);
        this.onDeauthorize = (Function3<String, String, String, kotlin.Unit>)onDeauthorize;
        this.dateFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.US);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        h_2.e(viewGroup, "parent");
        return new DeviceViewHolder(ViewInflater.inflateView(viewGroup, R.layout.device_management_view_holder, viewGroup, false, "from(\n                parent.context\n            ).inflate(\n                R.layout.device_management_view_holder, parent, false\n            )"));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final DeviceViewHolder deviceViewHolder = (DeviceViewHolder)viewHolder;
        h_2.e(deviceViewHolder, "holder");
        // Current list of the underlying list differ
        final Object item = getItem(position);
        h_2.d(item, "getItem(position)");
        final AccountDeviceViewModel accountDeviceViewModel = (AccountDeviceViewModel)item;
        h_2.e(accountDeviceViewModel, "device");
        // The current device sets its button to GONE (8) and shows the this-device label. Any
        // other device sets it to VISIBLE (0) and shows its date. Both branches write both views,
        // so a recycled row never keeps the state of its previous item.
        if (accountDeviceViewModel.isCurrentDevice) {
            deviceViewHolder.deauthorizeButton.setVisibility(8);
            deviceViewHolder.lastActiveView.setText((CharSequence)deviceViewHolder.itemView.getContext().getString(R.string.device_management_this_device));
        }
        else {
            deviceViewHolder.deauthorizeButton.setVisibility(0);
            final TextView lastActiveView = deviceViewHolder.lastActiveView;
            // The resource string is used as a format pattern, and the formatted last active date
            // is its only argument.
            final String string = deviceViewHolder.itemView.getContext().getString(R.string.device_management_date);
            h_2.d(string, "itemView.context.getString(R.string.device_management_date)");
            final SimpleDateFormat dateFormat = this.dateFormat;
            final Date lastActiveAt = accountDeviceViewModel.lastActiveAt;
            final Object[] args = new Object[1];
            args[0] = dateFormat.format(lastActiveAt);
            final String s = String.format(string, Arrays.copyOf(args, 1));
            h_2.d(s, "java.lang.String.format(format, *args)");
            lastActiveView.setText((CharSequence)s);
        }
        deviceViewHolder.deviceNameView.setText((CharSequence)accountDeviceViewModel.clientName);
        // A new listener is attached on every bind because holders are reused across positions,
        // and an older listener would still refer to the previous device.
        deviceViewHolder.deauthorizeButton.setOnClickListener(new com.appboy.ui.widget.b_2(this, accountDeviceViewModel));
    }

    /**
     * Looks up the three row views once per inflated row, so later binds don't search the view
     * tree again.
     */
    public final class DeviceViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView lastActiveView;

        public final View deauthorizeButton;

        public final TextView deviceNameView;

        public DeviceViewHolder(final View view) {
            super(view);
            final View viewById = view.findViewById(R.id.last_active);
            h_2.d(viewById, "itemView.findViewById(R.id.last_active)");
            this.lastActiveView = (TextView)viewById;
            final View viewById2 = view.findViewById(R.id.deauthorize);
            h_2.d(viewById2, "itemView.findViewById(R.id.deauthorize)");
            this.deauthorizeButton = viewById2;
            final View viewById3 = view.findViewById(R.id.name);
            h_2.d(viewById3, "itemView.findViewById(R.id.name)");
            this.deviceNameView = (TextView)viewById3;
        }
    }

    /**
     * Both methods return the same check on the whole old and new items, so item identity and
     * content equality are never judged separately.
     */
    public static final class DiffCallback extends DiffUtil.ItemCallback
    {
        @Override
        public boolean areContentsTheSame(final Object o, final Object o1) {
            final AccountDeviceViewModel accountDeviceViewModel = (AccountDeviceViewModel)o;
            final AccountDeviceViewModel accountDeviceViewModel2 = (AccountDeviceViewModel)o1;
            h_2.e(accountDeviceViewModel, "oldItem");
            h_2.e(accountDeviceViewModel2, "newItem");
            return h_2.a(accountDeviceViewModel, accountDeviceViewModel2);
        }

        @Override
        public boolean areItemsTheSame(final Object o, final Object o1) {
            final AccountDeviceViewModel accountDeviceViewModel = (AccountDeviceViewModel)o;
            final AccountDeviceViewModel accountDeviceViewModel2 = (AccountDeviceViewModel)o1;
            h_2.e(accountDeviceViewModel, "oldItem");
            h_2.e(accountDeviceViewModel2, "newItem");
            return h_2.a(accountDeviceViewModel, accountDeviceViewModel2);
        }
    }
}

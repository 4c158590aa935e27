/*
 * Shows the services as a ListView of account rows, optionally followed by a sign-in row and a
 * trial card row. reloadAccounts rebuilds items, maps each service to its row index, then chooses
 * a row to highlight and reports that choice to the host. The adapter reads items directly, so
 * each change to the list is followed by notifyDataSetChanged. host must be set before the view is
 * created, because the first reload reads from it; singlePanel survives instance state.
 */
package accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.model.UserInfo;

import app.articles.BaseController;
import app.analytics2.AnalyticsTracker;
import app.callbacks4.CardProvider;
import app.common.NetworkUtils;
import app.common.ServiceRegistry;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import app.ui.DataSourceUtils;
import app.ui.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public class AccountsFragment extends BaseController {
    /**
     * Rows in display order: account rows first, then at most one sign-in row whose service is
     * null. The trial card row is not stored here.
     */
    public ArrayList<AccountItem> items = new ArrayList<>(3);
    public ListView listView;
    /**
     * When set, selectItem does nothing, and reloadAccounts neither highlights a row nor changes
     * the host's current service.
     */
    public boolean singlePanel;
    /**
     * The screen that holds this list; set by AccountsController each time it builds its view.
     */
    public AccountsHost host;
    /**
     * Cleared by updateTrialState(false); the trial card row shows only while this is set.
     */
    public boolean trialEnabled = true;

    public interface AccountsHost {
        Service getCurrentService();

        void onAccountsChanged();

        void onSignInRequested();

        void setCurrentService(Service service);
    }

    /**
     * One list row. service is null only for the sign-in row, and selected is written only by
     * selectItem.
     */
    public class AccountItem {
        public View.OnClickListener clickListener;

        public boolean enabled;

        public boolean selected;
        public Service service;

        public String userName;

        public String title;

        public AccountItem(Service service, String title, String userName, boolean enabled, View.OnClickListener onClickListener) {
            this.service = service;
            this.title = title;
            this.userName = userName;
            this.enabled = enabled;
            this.clickListener = onClickListener;
        }
    }

    /**
     * Appends a row for the service and records its index in map, which reloadAccounts uses to
     * find the row for the service it chooses. The row is disabled only when offline mode is on
     * and the service is not offline. The second line reads as unregistered for a device account;
     * otherwise it is the profile's display name when that is non-empty, and the nickname when it
     * is not.
     */
    public final void addServiceItem(Service service, HashMap<Service, Integer> map) {
        boolean enabled;
        if (service.offline || !AppComponent2.current().getStorageManager().isOfflineMode()) {
            enabled = true;
        } else {
            enabled = false;
        }
        ArrayList<AccountItem> arrayList = this.items;
        String title;
        if (service.isRegisteredUser() || service.offline) {
            title = service.getDisplayName();
        } else {
            title = getActivity().getString(R.string.dravino_account);
        }
        String userName;
        if (service.isDeviceAccount()) {
            userName = AppComponent2.current().appContext.getString(R.string.unregistered);
        } else {
            UserInfo userInfo = service.userInfo;
            if (userInfo != null && !TextUtils.isEmpty(userInfo.displayName)) {
                UserInfo checkedUserInfo = service.userInfo;
                Intrinsics.checkNotNull(checkedUserInfo);
                userName = checkedUserInfo.displayName;
            } else {
                userName = service.getNickname();
            }
            Intrinsics.checkNotNull(userName);
        }
        arrayList.add(new AccountItem(service, title, userName, enabled, new com.appboy.ui.widget.a_2(this, service)));
        // The index is size minus one because the row was just appended; the third row added gets
        // 2.
        map.put(service, Integer.valueOf(this.items.size() - 1));
    }

    /**
     * Rebuilds items and picks the row to highlight. When forceSelect is false and the host has a
     * service, that service is kept. Otherwise the first offline service in storage is chosen, and
     * if there is none, the active service remains the choice.
     */
    public void reloadAccounts(boolean forceSelect) {
        List visible = DataSourceUtils.getItems();
        this.items.clear();
        HashMap<Service, Integer> hashMap = new HashMap<>();
        Service service = ServiceProvider.getActive();
        if (service != null) {
            ((ArrayList) visible).remove(service);
            addServiceItem(service, hashMap);
        }
        for (Service visibleService : (ArrayList<Service>) visible) {
            addServiceItem(visibleService, hashMap);
        }
        // The sign-in row needs a network connection, permission to sign in, and offline mode off.
        // Its label reads add account when the database has pending unsynced data, and sign in
        // otherwise.
        if (NetworkUtils.isNetworkConnected() && AppComponent2.current().getStorageManager().isSignInAllowed() && !AppComponent2.current().getStorageManager().isOfflineMode()) {
            this.items.add(new AccountItem((Service) null, getActivity().getString(AppComponent2.current().getDbManager().hasPendingUnsynced() ? R.string.add_account : R.string.sing_in), (String) null, true, new com.appboy.ui.inappmessage.views.a_2(this)));
        }
        ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
        Service current = this.host.getCurrentService();
        if (current == null || forceSelect) {
            // Fall back to the first offline service, if there is one
            for (Service candidate : (ArrayList<Service>) AppComponent2.current().getStorageManager().getServices()) {
                if (candidate.offline) {
                    service = candidate;
                    break;
                }
            }
        } else {
            service = current;
        }
        // hashMap holds only the services added in this pass, so a chosen service that got no row
        // is neither highlighted nor passed to the host. The host is called only when the reload
        // is forced or the host's current service is a different object.
        if (!this.singlePanel && service != null && hashMap.containsKey(service)) {
            selectItem(this.items, hashMap.get(service).intValue());
            if (forceSelect || this.host.getCurrentService() != service) {
                this.host.setCurrentService(service);
            }
        }
    }

    /**
     * Turns the trial card row on or off and reloads the list.
     */
    public void updateTrialState(boolean enabled) {
        this.trialEnabled = enabled;
        // Before the view exists there is nothing to reload; the stored flag is read later when
        // getCount runs.
        if (this.listView != null) {
            reloadAccounts(false);
        }
    }

    /**
     * Whether the list has its trial card row now (the row after the last item).
     */
    public boolean isTrialCardShown() {
        return this.listView != null && this.listView.getAdapter() != null
                && this.listView.getAdapter().getCount() > this.items.size();
    }

    /**
     * Builds a new ListView over items. A full forced reload runs only if items is still empty;
     * otherwise the existing rows stay until onAttach reloads.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.listView = new ListView(layoutInflater.getContext());
        CardProvider cardProvider = AppComponent2.current().analyticsManager;
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                int size = AccountsFragment.this.items.size();
                ServiceRegistry dbManager = AppComponent2.current().getDbManager();
                // The extra row needs every condition: the flag is set, the provider is non-null
                // and applicable, the default service's trial eligibility exists and is eligible,
                // and the visible list is empty. For example, 2 rows plus the card give a count of
                // 3.
                CardProvider provider = cardProvider;
                // One extra row for the trial card when no account is visible yet
                return size + (trialEnabled && provider != null && provider.isApplicable() && dbManager.getDefault() != null
                        && dbManager.getDefault().getTrialEligibility() != null && dbManager.getDefault().getTrialEligibility().eligible
                        && ((ArrayList) dbManager.getVisible()).size() == 0 ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // The three view types keep recycled views apart: 0 for an account row, 1 for the
            // sign-in row, 2 for the trial card at index items.size(). That index is checked first
            // because items.get at that index would throw.
            @Override
            public int getItemViewType(int position) {
                if (position == AccountsFragment.this.items.size()) {
                    return 2;
                }
                if (AccountsFragment.this.items.get(position).service == null) {
                    return 1;
                }
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                return 3;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (position == AccountsFragment.this.items.size()) {
                    return cardProvider.createView(parent, new EmptyStateListener(this), AnalyticsTracker.HomeTab.Accounts);
                }
                if (view == null) {
                    view = app.feed.viewholder.ViewInflater.inflate(parent, R.layout.accounts_list_item, parent, false);
                }
                AccountItem item = AccountsFragment.this.items.get(position);
                view.setEnabled(item.enabled);
                view.setSelected(item.selected);
                ((TextView) view.findViewById(com.appboy.R.id.title)).setText(item.title);
                view.setContentDescription(item.title);
                Service itemService = item.service;
                if (itemService != null) {
                    Objects.requireNonNull(itemService);
                    view.setContentDescription(Intrinsics.stringPlus("ServiceContentDescription_", itemService));
                    TextView countView = (TextView) view.findViewById(R.id.count);
                    // An empty user name hides the second line; 8 is View.GONE and 0 is
                    // View.VISIBLE.
                    if (TextUtils.isEmpty(item.userName)) {
                        countView.setVisibility(8);
                    } else {
                        countView.setVisibility(0);
                        countView.setText(item.userName);
                    }
                } else {
                    view.findViewById(R.id.plus).setVisibility(0);
                    view.findViewById(R.id.avatar).setVisibility(8);
                    view.findViewById(R.id.count).setVisibility(8);
                }
                // A new listener is made on each bind so that it carries this row's current
                // position.
                view.setOnClickListener(new AccountClickListener(AccountsFragment.this, item, position));
                ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
                Service avatarService = item.service;
                if (avatarService != null && avatarService.isRegisteredUser() && !TextUtils.isEmpty(item.service.region)) {
                    String avatarUrl = item.service.region;
                    // Appends width and height, both equal to 40dp in pixels, using & when the URL
                    // already has a query. If dpToPx(40) gives 120, a URL with ?s=1 gets
                    // &width=120&height=120 appended.
                    String sizedUrl = String.format("%1$s" + (avatarUrl.contains("?") ? "&" : "?") + "width=%2$d&height=%2$d", avatarUrl, Integer.valueOf(UiUtils.dpToPx(40)));
                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(avatarView).load(sizedUrl)
                            .placeholder(R.drawable.user_photo)).into(avatarView);
                } else {
                    avatarView.setImageResource(R.drawable.user_photo);
                }
                return view;
            }
        };
        this.listView.setAdapter(adapter);
        if (this.items.isEmpty()) {
            reloadAccounts(true);
        }
        return this.listView;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Defaults to false when the key is absent. The key must match the one written in
        // onSaveInstanceState.
        this.singlePanel = bundle.getBoolean("mIsSinglePanel", false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("mIsSinglePanel", this.singlePanel);
    }

    @Override
    public void onAttach(View view) {
        // Each attach reloads without forcing, so the host's service stays highlighted as long as
        // it still has a row.
        reloadAccounts(false);
    }

    /**
     * Marks only the row at position as selected and clears all the others, then scrolls to that
     * row and redraws. A position outside the list clears every row.
     */
    public final void selectItem(List<AccountItem> list, int position) {
        if (!this.singlePanel) {
            for (int index = 0; index < list.size(); index++) {
                list.get(index).selected = index == position;
            }
            this.listView.setSelection(position);
            ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
        }
    }
}

/*
 * Shows a dialog of subscription plans and returns the plan the user picks. onCreateView uses the
 * subscription_list argument when it has items. Otherwise it fetches the plans for extra_service
 * through SubscriptionsRepository on the io scheduler and hands them on the main thread to
 * DispatchCallback, along with the selected_subscription argument. A tap goes through
 * SubscriptionPlansListenerAdapter, which finishes with the chosen plan as the result. The fetch
 * is held in disposables6 until the view is destroyed.
 */
package app.billing;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.accounts.AccountComponent;
import app.accounts.AccountComponentImpl;
import app.articles.BaseController;
import app.articles.PointListener;
import app.callback.DispatchCallback;

import com.evsanor.dravino.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import issues.repository.SubscriptionsRepository;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public class SubscriptionPlansFragment extends BaseController implements PointListener {
    /**
     * Holds the plan fetch; clearing it disposes a reply still pending when the view goes away.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables6 = new io.reactivex.disposables.CompositeDisposable();
    public SubscriptionsRepository plansRepository;
    public SubscriptionPlansView subscriptionPlansView;
    public Toolbar toolbar;

    public SubscriptionPlansFragment(Bundle bundle) {
        super(bundle);
    }

    /**
     * Height is the plans view's reported height plus the toolbar's; width is the fixed
     * dialog_width. Nothing is set while there is no view.
     */
    @Override // app.articles.PointListener
    public void measureDialogSize(int i, Point point) {
        View view = getView();
        if (view != null) {
            point.y = this.subscriptionPlansView.getViewHeight() + this.toolbar.getHeight();
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override // app.articles.BaseController
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int init = AccountComponent.INIT;
        AccountComponent component = AccountComponent.Companion.component;
        this.plansRepository = ((AccountComponentImpl) component).subscriptionsRepositoryProvider.get();
        View inflate = layoutInflater.inflate(R.layout.subscription_plans, viewGroup, false);
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        ((TextView) inflate.findViewById(R.id.dialog_title)).setText(R.string.subscription_plans);
        ImageView imageView = (ImageView) this.toolbar.findViewById(R.id.dialog_close);
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_close);
            imageView.setOnClickListener(new com.appboy.ui.inappmessage.views.a_2(this));
        }
        Service service = (Service) getArgs().getParcelable("extra_service");
        SubscriptionPlansView subscriptionPlansView = (SubscriptionPlansView) inflate.findViewById(R.id.subscription_plans_view);
        this.subscriptionPlansView = subscriptionPlansView;
        subscriptionPlansView.setSubscriptionPlansViewListener(new SubscriptionPlansListenerAdapter(this));
        List parcelableArrayList = getArgs().getParcelableArrayList("subscription_list");
        String string = getArgs().getString("selected_subscription");
        // A null list and an empty list both lead to a fetch.
        if (parcelableArrayList == null || parcelableArrayList.isEmpty()) {
            // The fetch subscription is held in disposables6, which onDestroyView clears after the
            // base call.
            this.disposables6.add(this.plansRepository.getSubscriptions(service, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DispatchCallback(this, string), Functions.ON_ERROR_MISSING));
        } else {
            // A passed list is shown directly with the preselected name, so no fetch and no
            // disposable are made.
            this.subscriptionPlansView.setSubscriptions(parcelableArrayList, string, false);
        }
        return inflate;
    }

    /**
     * clear, unlike dispose, leaves disposables6 usable, so a recreated view can add a new fetch
     * to it.
     */
    @Override // app.articles.BaseController
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        this.disposables6.clear();
    }
}

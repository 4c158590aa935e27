/*
 * Checks PaymentViewModel's navigation for an issue that has not been purchased. The model comes
 * from the shared AppComponentImpl's view-model factory. initialize reads the GetIssuesResponse
 * stored under "get_issues_result" in its arguments, and navigateOnIssueLoaded then posts
 * PaymentActions to navigationLiveData. A ShowPaywall action is expected and no OpenIssue.
 */
package app.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import injection.ComponentHolder;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payment screen's view model, built from the app's graph as PaymentOptionsController builds it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentViewModelTest {

    @After
    public void restoreExecutor() {
        // A null delegate puts back the default executor, so LiveData in later tests posts to the
        // real main thread again.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void anUnpurchasedIssueShowsThePaywallNotTheIssue() {
        // Posted values are delivered at once, so each navigation action is seen, not only the last.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            // LiveData checks isMainThread when observing and setting values; answering true lets
            // the test thread do both.
            @Override public boolean isMainThread() { return true; }
        });
        ViewModelProvider.Factory factory =
                ((injection.AppComponentImpl) ComponentHolder.Instance.sharedComponent).viewModelFactoryProvider.get();
        PaymentViewModel model = new ViewModelProvider(new ViewModelStore(), factory).get(PaymentViewModel.class);
        // The screen opens with the issue's reply: not purchased, to be downloaded.
        Service service = new Service();
        service.setName("t7");
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", new GetIssuesResponse(new HashMap<String, String>(),
                new ArrayList<>(), new ArrayList<>(), service, false, true, false, null));
        model.initialize(args, false, true, true, true);
        List<PaymentActions> actions = new ArrayList<>();
        // observeForever needs no lifecycle, so every action posted from here on is delivered.
        model.navigationLiveData.observeForever(actions::add);

        model.navigateOnIssueLoaded();

        // The action list is the failure message, so a failing run shows the whole sequence.
        assertTrue(actions.toString(), actions.stream().anyMatch(a -> a instanceof PaymentActions.ShowPaywall));
        assertFalse(actions.toString(), actions.stream().anyMatch(a -> a instanceof PaymentActions.OpenIssue));
    }
}

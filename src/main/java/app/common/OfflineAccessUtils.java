/*
 * Checks run before opening a library item whose offline access may have lapsed, backed by one
 * timestamp under key "_" in the "lasttime" preferences. openOfflineOrRun ignores anything that is
 * not a MyLibraryItem. It runs the given action directly unless offline mode is enabled and the
 * item counts as expired. In that case, when online, it runs TaskCallable on io with a progress
 * indicator and hands the result to CallbackDispatcher; when offline, it shows an expired-offline
 * dialog.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import app.callback.MultiCallback;
import app.callback.TaskCallable;
import app.callbacks2.CallbackDispatcher;
import app.di3.AppComponent2;
import progress.ProgressTransformer;
import app.ui.SimpleDialogListener;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Calendar;
import java.util.Date;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class OfflineAccessUtils {
    public static final void openOfflineOrRun(Activity activity, io.reactivex.disposables.CompositeDisposable compositeDisposable, SmartSettings recommendedLoadCallback, kotlin.jvm.functions.Function0<kotlin.Unit> function0) {
        MyLibraryItem myLibraryItem = recommendedLoadCallback instanceof MyLibraryItem ? (MyLibraryItem) recommendedLoadCallback : null;
        if (myLibraryItem == null) {
            return;
        }
        if (AppComponent2.current().getAppConfiguration().offlineConfig.enabled && isExpired(myLibraryItem, activity)) {
            if (NetworkUtils.isNetworkConnected()) {
                io.reactivex.Single single = new SingleFromCallable<>(new TaskCallable(myLibraryItem)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(new ProgressTransformer<>(activity));
                io.reactivex.disposables.Disposable subscribe = new SingleDoOnError<>(single, MultiCallback.KIND_29).subscribe((io.reactivex.functions.Consumer) new CallbackDispatcher(activity, recommendedLoadCallback, function0));
                // The subscription is tracked only when a container is given; otherwise nothing
                // here disposes it.
                if (compositeDisposable != null) {
                    compositeDisposable.add(subscribe);
                }
                return;
            }
            new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert).setTitle(R.string.read_expired_offline).setPositiveButton(R.string.btn_ok, SimpleDialogListener.dismissAction1).show();
            return;
        }
        function0.invoke();
    }

    public static final boolean isOfflineWindowActive(Context context) {
        return getLastTime(context) > System.currentTimeMillis();
    }

    public static final boolean isExpired(MyLibraryItem myLibraryItem, Context context) {
        Date date = myLibraryItem.issueDate;
        // An issue date before now marks the item expired at once. A null or future date falls
        // back to the stored-time check.
        boolean z2 = (date == null || !date.before(Calendar.getInstance().getTime())) ? false : true;
        if (z2) {
            return true;
        }
        return isOfflineWindowActive(context);
    }

    public static final long getLastTime(Context context) {
        // With no stored value the current time is returned, which makes isOfflineWindowActive
        // false.
        return context.getSharedPreferences("lasttime", 0).getLong("_", System.currentTimeMillis());
    }

    public static final void saveLastTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lasttime", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stores the later of the saved time and now, so the value never moves backwards. For
        // example, a saved time ahead of now is kept as it is.
        edit.putLong("_", Math.max(getLastTime(context), System.currentTimeMillis())).apply();
    }
}

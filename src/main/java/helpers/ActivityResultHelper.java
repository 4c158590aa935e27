package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.HandlerThread;
import android.widget.Toast;

import com.evsanor.dravino.android.core.Service;

import accounts.AccountDetailsController;
import accounts.ActionRunnable;
import accounts.AccountSwitchRunnable;
import accounts.AccountsFragment;
import auth.ExternalAuthProvider;
import com.evsanor.dravino.android.reading.seltanix.flows.ProfileView;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import issues.repository.UserProfileRepository;

/**
 * The account details screen's work that leaves the screen: signing the account out, linking an
 * outside sign-in provider (whose activity result comes back through handleResult), and the avatar
 * the photo upload sets.
 */
public final class ActivityResultHelper {
    /** The screen; it shows the avatar (getAvatarView). */
    public final AccountDetailsController profileView;
    public final UserProfileRepository userManager;
    public final Service service;
    public final Context context;
    /** The picked photo, when it comes as a content or file uri. */
    public Uri imageUri;
    /** The avatar url after a photo upload; null when the account has no photo. */
    public String avatarUrl;
    /** The provider whose sign-in activity is open; it gets the next activity result. */
    public ExternalAuthProvider pendingProvider;

    public ActivityResultHelper(AccountDetailsController profileView, UserProfileRepository userManager, Service service,
            Activity activity) {
        this.profileView = profileView;
        this.userManager = userManager;
        this.service = service;
        this.context = activity;
    }

    /**
     * Removes the account in the background, as the accounts screen's sign-out does; once it is
     * gone the host screen is told.
     */
    public void signOut() {
        if (service == null) {
            return;
        }
        profileView.disposables.add(Completable.fromAction(new AccountSwitchRunnable(service, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Object host = profileView.getParentController();
                    if (host instanceof AccountDetailsController.AccountDetailsHost) {
                        ((AccountDetailsController.AccountDetailsHost) host).onServiceRemoved(service);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Asks first when the screen sits in the accounts screen, whose dialog offers sign-out, or a
     * reset of activation for device accounts; elsewhere it signs out at once.
     */
    public void startSignOut() {
        Object host = profileView.getParentController();
        if (host instanceof AccountsFragment.AccountsHost) {
            ((AccountsFragment.AccountsHost) host).onSignInRequested();
        } else {
            signOut();
        }
    }

    /**
     * Links the provider to this account: its sign-in runs for the service, and a success reloads
     * the screen's data.
     */
    public void startExternalAuth(AccountDetailsController controller, ExternalAuthProvider provider) {
        Activity activity = controller.getActivity();
        if (activity == null || service == null) {
            return;
        }
        pendingProvider = provider;
        provider.startAuthorization(activity, service, new ExternalAuthProvider.PurchaseCallback() {
            @Override
            public void onSuccess(String data, boolean created) {
                pendingProvider = null;
                controller.loadData();
            }

            @Override
            public void onError(String message) {
                pendingProvider = null;
                if (message != null && message.length() != 0) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel(boolean manual) {
                pendingProvider = null;
            }
        });
    }

    /**
     * Hands a successful activity result to the provider whose sign-in is open; returns whether
     * it took the result, so the screen handles only its own requests.
     */
    public boolean handleResult(int requestCode, Intent data) {
        if (requestCode == ProfileView.REQUEST_TAKE_PHOTO || requestCode == ProfileView.REQUEST_PICK_PHOTO) {
            // A capture brings its bitmap under "data"; a pick brings the image's uri.
            imageUri = data == null ? null : data.getData();
            Bitmap bitmap = data == null || imageUri != null ? null : (Bitmap) data.getParcelableExtra("data");
            if (imageUri != null || bitmap != null) {
                // The upload reads a picked image through a loader, which needs a looper: it runs on
                // a thread of its own that has one.
                HandlerThread upload = new HandlerThread("photo-upload");
                upload.start();
                profileView.disposables.add(Completable.fromAction(new ActionRunnable(this, bitmap))
                        .subscribeOn(AndroidSchedulers.from(upload.getLooper()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(upload::quitSafely)
                        .subscribe(() -> profileView.loadAvatar(service), Throwable::printStackTrace));
            }
            return true;
        }
        ExternalAuthProvider provider = pendingProvider;
        if (provider == null) {
            return false;
        }
        provider.onActivityResult(requestCode, Activity.RESULT_OK, data);
        return true;
    }
}

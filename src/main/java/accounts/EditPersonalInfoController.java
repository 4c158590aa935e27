/*
 * Hosts the personal-info editing screen. onCreateView gets the profile repository from the shared
 * component and builds an EditPersonalInfoView from the user_info and preferred_service arguments.
 * It also wires the view's listener: saving returns RESULT_OK with a profile-updated flag, and
 * closing only finishes. When the screen is shown as a dialog, measureDialogSize sizes it from the
 * view's toolbar and content heights plus a fixed width dimension, so it relies on onCreateView
 * having already run.
 */
package accounts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.dravino.android.accounts.settings.view.EditPersonalInfoView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.model.UserInfo;

import app.articles.BaseController;
import app.articles.PointListener;
import app.di3.AppComponent2;
import injection.AppComponentImpl;
import injection.ComponentHolder;
import issues.repository.UserProfileRepository;
import kotlin.jvm.internal.Intrinsics;
import tracking.ScreenTracker;

public final class EditPersonalInfoController extends BaseController
        implements PointListener {

    /**
     * Created in onCreateView; measureDialogSize reads its toolbar and content view, so it may be
     * called only after the view exists.
     */
    public EditPersonalInfoView mEditPersonalInfoView;
    public UserProfileRepository userProfileRepository;

    public EditPersonalInfoController(Bundle args) {
        super(args);
    }

    /**
     * Height is the toolbar plus the content view, so a 56 px toolbar over 400 px of content gives
     * outSize.y = 456. Width is the dialog_width dimension, or 0 when the controller has no
     * resources. pointId is not used.
     */
    @Override
    public void measureDialogSize(int pointId, Point outSize) {
        Intrinsics.checkNotNullParameter(outSize, "outSize");
        int contentHeight = mEditPersonalInfoView.findViewById(R.id.content_view).getHeight();
        outSize.y = mEditPersonalInfoView.getToolbar().getHeight() + contentHeight;
        Resources resources = getResources();
        if (resources != null) {
            outSize.x = resources.getDimensionPixelOffset(R.dimen.dialog_width);
        } else {
            outSize.x = 0;
        }
    }

    /**
     * Does nothing unless the controller has a view and an activity that returns an
     * InputMethodManager, because hiding needs the view's window token.
     */
    public final void hideKeyboard() {
        View view = getView();
        if (view != null) {
            Activity activity = getActivity();
            InputMethodManager inputMethodManager = null;
            Object service = activity == null ? null : activity.getSystemService("input_method");
            if (service instanceof InputMethodManager) {
                inputMethodManager = (InputMethodManager) service;
            }
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedViewState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");

        // The shared component must be set up before this controller builds its view; otherwise an
        // uninitialized-property exception is thrown and no view is created.
        ComponentHolder component = ComponentHolder.Instance.sharedComponent;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        userProfileRepository = ((AppComponentImpl) component).modelProvider.get();

        // The view starts from the UserInfo parcelable passed as the user_info argument.
        mEditPersonalInfoView = new EditPersonalInfoView(getActivity(), (UserInfo) getArgs().getParcelable("user_info"));

        mEditPersonalInfoView.setId(R.id.root_view);
        mEditPersonalInfoView.setListener(new BaseUserInfoView.Listener() {
            @Override
            public void onSave() {
                // The keyboard is hidden before finishing, while the view is still attached and
                // has a window token; close() does the same.
                hideKeyboard();
                Intent intent = new Intent();
                // The caller receives RESULT_OK with EXTRA_PROFILE_UPDATED set to true, whereas
                // close() finishes without setting any result.
                intent.putExtra("EXTRA_PROFILE_UPDATED", true);
                EditPersonalInfoController.this.setResultAndFinish(Activity.RESULT_OK, intent);
            }

            @Override
            public void onAddressClick() {
                ScreenTracker.onAddressClick(EditPersonalInfoController.this);
            }

            @Override
            public void close() {
                hideKeyboard();
                finish();
            }
        });
        // Falls back to -1 when no preferred_service argument was passed.
        mEditPersonalInfoView.setService(getArgs().getLong("preferred_service", -1L));
        mEditPersonalInfoView.setUserProfileRepository(userProfileRepository);

        AppComponent2 appComponent = AppComponent2.current();
        appComponent.getBooksProvider().setRequestUserInfo(false);

        return mEditPersonalInfoView;
    }

}

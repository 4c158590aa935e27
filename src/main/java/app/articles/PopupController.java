/*
 * Shows a child controller inside a PopupWindow rather than in the normal view hierarchy.
 * onCreateView returns an empty transparent placeholder, inflates the real wrapper layout
 * detached, and attaches a child router to its container. That router either restores the child
 * from its backstack or takes childController as root. onAttach builds the window once, sized
 * popupWidth by popupHeight on large screens and full screen otherwise, and shows it through
 * AnchoredPopupWindow; onDestroyView dismisses and drops it. Popping the child off an emptied
 * backstack closes this controller, and activity and permission results are forwarded to the
 * child.
 */
package app.articles;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.articledetails.DismissHandler;
import kotlin.jvm.internal.Intrinsics;
import app.ui.UiUtils;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.dravino.android.china.R;

import java.lang.ref.WeakReference;

public final class PopupController extends BaseController implements ControllerChangeHandler.ControllerChangeListener {
    /**
     * Optional anchor preferred over the attached view; the weak reference does not keep that view
     * alive.
     */
    public WeakReference<View> anchorRef;
    public PopupWindow popupWindow;
    public int popupWidth;
    /**
     * Popup size in pixels, 400dp by default and kept across state save and restore; a height of 0
     * means wrap content.
     */
    public int popupHeight;
    public View popupContent;
    public ViewGroup routerContainer;
    public Router childRouter;
    public BaseController childController;
    public PopupController(Bundle args) {
        super(args);
        int width = UiUtils.dpToPx(400);
        popupWidth = width;
        int height = UiUtils.dpToPx(400);
        popupHeight = height;

    }

    @Override
    public BaseController asBase() {
        return this.childController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Controller controller = this.childController;
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }

    }

    public final boolean isPopupMode() {
        // Large screens get an anchored, sized popup; smaller ones get a full-screen window.
        return UiUtils.isLargeScreen();
    }

    @Override
    public void onAttach(@NonNull View anchor) {
        Intrinsics.checkNotNullParameter(anchor, "view");
        // The window is built once and kept until onDestroyView clears it.
        if (this.popupWindow == null) {
            View content = this.popupContent;
            if (content == null) {
                Intrinsics.throwUninitializedPropertyAccessException("popupContent");
                throw null;
            }

            this.popupWindow = new PopupWindow(content.getContext());
            Context context = content.getContext();
            PopupWindow created = new AnchoredPopupWindow(this, context);
            PopupWindow window = created;
            window.setContentView(content);
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Outside popup mode the window fills the
            // screen. In popup mode, a height of 0, as a bundle returns for a missing key, becomes
            // wrap content, and a popupHeight of 1050 gives a 1050 px window.
            int height = -1;
            window.setWidth(isPopupMode() ? this.popupWidth : -1);
            if (isPopupMode()) {
                height = this.popupHeight;
                if (height == 0) {
                    height = -2;
                }
            }

            window.setHeight(height);
            // Focusable so views inside the popup can receive keyboard input; the background is
            // fully transparent.
            window.setFocusable(true);
            window.setBackgroundDrawable(new ColorDrawable(0));
            this.popupWindow = window;
        }

        PopupWindow current = this.popupWindow;
        if (current != null) {
            // A stored anchor that is still alive replaces the attached view; the call goes to
            // AnchoredPopupWindow's placement logic.
            WeakReference<View> ref = this.anchorRef;
            if (ref != null) {
                View storedAnchor = ref.get();
                if (storedAnchor != null) {
                    anchor = storedAnchor;
                }
            }

            current.showAsDropDown(anchor);
        }

        PopupWindow shown = this.popupWindow;
        if (shown != null) {
            // Attached after showing; onDestroyView removes it before dismissing.
            shown.setOnDismissListener(new DismissHandler(this));
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // This controller's own view is only a transparent full-size placeholder; the visible
        // content lives in the popup.
        View view = (new View(container.getContext()));
        final ViewGroup root = null;
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        int color = 0;
        view.setBackgroundColor(color);
        // Inflated without a parent so it can become the popup's content view.
        View content = inflater.inflate(R.layout.popup_wrapper_layout, root, false);
        Intrinsics.checkNotNullExpressionValue(content, "inflater.inflate(R.layout.popup_wrapper_layout, null, false)");
        this.popupContent = content;

        this.routerContainer = (ViewGroup) content.findViewById(R.id.popup_viewcontroller_container);

        this.routerContainer.setOnClickListener(com.appboy.ui.inappmessage.c_2.i);
        this.childRouter = this.getChildRouter(this.routerContainer);
        int backstackSize = this.childRouter.getBackstackSize();
        // A router that already holds entries supplies the child from its first entry instead of
        // pushing it again.
        if (backstackSize > 0) {
            this.childController = (BaseController) this.childRouter.getBackstack().get(0).controller();
        } else {
            BaseController child = this.childController;
            if (child != null) {
                this.childRouter.setRoot(RouterTransaction.with(child));
            }
        }

        BaseController child = this.childController;
        if (child != null) {
            Router router = child.getRouter();
            if (router != null) {
                // Listening to the child's router lets onChangeCompleted close the popup.
                router.addChangeListener(this);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        PopupWindow window = this.popupWindow;
        if (window != null) {
            // Clearing the listener first keeps the dismiss below from reaching DismissHandler.
            window.setOnDismissListener(null);
        }

        window = this.popupWindow;
        if (window != null) {
            window.dismiss();
        }

        // Nulled so the next onAttach builds a fresh window.
        this.popupWindow = null;
        BaseController child = this.childController;
        if (child != null) {
            Router router = child.getRouter();
            if (router != null) {
                router.removeChangeListener(this);
            }
        }

        // Hides the soft keyboard for this view's window token.
        this.hideKeyboard(view.getWindowToken());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        Controller controller = this.childController;
        if (controller != null) {
            controller.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for missing keys; onAttach turns a 0 height into wrap content.
        this.popupWidth = savedInstanceState.getInt("popupWidth");
        this.popupHeight = savedInstanceState.getInt("popupHeight");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("popupWidth", this.popupWidth);
        outState.putInt("popupHeight", this.popupHeight);
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
        // Stays 0 when there is no child or router, which counts as an empty backstack.
        int backstackSize = 0;
        BaseController it = this.childController;
        if (it != null) {
            Router router = it.getRouter();
            if (router != null) {
                backstackSize = router.getBackstackSize();
            }
        }

        // Close the popup once its content controller has been popped off
        if (Intrinsics.areEqual(from, this.childController) && backstackSize == 0) {
            BaseController child = this.childController;
            if (child != null) {
                Router router = child.getRouter();
                if (router != null) {
                    // Stops listening before finish, so changes caused by closing do not re-enter
                    // this method.
                    router.removeChangeListener(this);
                }
            }
            this.finish();
        }

    }

}

/*
 * Shows one wrapped BaseController inside a BackAwareDialog window instead of the host container.
 * onCreateView returns an empty transparent view for the host, inflates the dialog wrapper and
 * attaches a child router to its container, then either recovers the wrapped controller from that
 * router's backstack or sets it as root. onAttach builds the dialog once and shows it, onDetach
 * hides it, and onDestroyView dismisses it and resets the cached sizes; onCreateView must run
 * before onAttach because dialogContent is lateinit. Back presses, activity results and permission
 * results go to the wrapped controller, and the dialog finishes once that controller leaves an
 * empty router.
 */
package app.articles

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import app.articledetails.DispatchingDismissListener
import app.articledetails.ViewActionListener
import norriria.ClickAction
import app.ui.UiUtils
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.view.RoundCornerStyle
import com.evsanor.dravino.android.view.RoundedFrameLayout

class ControllerDialog : BaseController, ControllerChangeHandler.ControllerChangeListener,
    View.OnLayoutChangeListener, BackAwareDialog.BackListener {

    /**
     * Hosted in routerContainer; index 0 of its backstack is the wrapped controller.
     */
    lateinit var childRouter: Router
    lateinit var routerContainer: ViewGroup
    lateinit var dialogContent: View
    /**
     * Built lazily in onAttach and nulled in onDestroyView, so a non-null value means the window
     * is already configured and only needs show().
     */
    private var dialog: BackAwareDialog? = null
    /**
     * Parent height seen at the last resize; 0 after onDestroyView so the first layout of a new
     * dialog always measures again.
     */
    private var lastContentHeight: Int = 0
    /**
     * Reused buffer that the wrapped PointListener fills with width (x) and height (y).
     */
    private val contentSize = Point()
    /**
     * Set by the second constructor, or recovered from the child router's backstack when the view
     * is recreated from args.
     */
    var controller: BaseController? = null
    @JvmField
    var wasShown = false

    /**
     * Returns the wrapped controller rather than this wrapper, which is null until one is set or
     * recovered.
     */
    override fun asBase(): BaseController? {
        return controller
    }

    constructor(args: Bundle?) : super(args)


    /**
     * Passes a null Bundle into the args constructor, then stores the controller that onCreateView
     * sets as the child router's root.
     */
    constructor(controller: BaseController) : this(null as Bundle?) {
        this.controller = controller
    }

    /**
     * The wrapped controller gets the back press first; the dialog finishes only when handleBack()
     * returns false, and nothing happens while no controller is set.
     */
    override fun onBack() {
        val wrappedController = controller
        if (wrappedController != null && !wrappedController.handleBack()) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val wrappedController = controller
        if (wrappedController != null) {
            wrappedController.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(view: View) {
        if (dialog == null) {
            val content = dialogContent
            val ctx = content.context
            val backAwareDialog = BackAwareDialog(ctx, R.style.Theme_Dravino_ControllerDialog)
            val dialogWindow = backAwareDialog.window!!
            val ctlParams: FrameLayout.LayoutParams
            // Large screens get a rounded, elevated, centred content of wrapped size; other
            // screens fill the window and use the input-method slide animation.
            if (UiUtils.isLargeScreen()) {
                (dialogContent as? RoundedFrameLayout)?.setCornerRadius(content.resources.getDimension(R.dimen.dialog_corner_radius), RoundCornerStyle.RadiusUnit.ABSOLUTE)
                dialogContent.elevation = UiUtils.dpToPx(24).toFloat()
                ctlParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                ctlParams.gravity = Gravity.CENTER
            } else {
                ctlParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod)
            }

            backAwareDialog.setContentView(content, ctlParams)
            // After setContentView the content's parent is the dialog's own container; its click
            // listener receives taps that land outside the content.
            val contentView = content.parent as ViewGroup
            if (UiUtils.isLargeScreen()) {
                contentView.addOnLayoutChangeListener(this)
            }
            contentView.setOnClickListener(ViewActionListener(this, backAwareDialog))
            // Setup window parameters for the dialog
            val layoutParams = WindowManager.LayoutParams()
            // Copies the theme's window attributes first, then forces a full-window size and a dim
            // of 0.8 behind the content.
            layoutParams.copyFrom(dialogWindow.attributes)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.dimAmount = 0.8f
            dialogWindow.attributes = layoutParams
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)

            backAwareDialog.listener = this
            dialog = backAwareDialog
        }
        // Shows the dialog on every attach and sets the dismiss listener again afterwards.
        dialog?.show()
        dialog?.setOnDismissListener(DispatchingDismissListener(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view: View = View(container.context)
        view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(Color.TRANSPARENT)
        // Inflated without a parent because onAttach places it into the dialog, not into the
        // returned host view.
        dialogContent = inflater.inflate(R.layout.dialog_wrapper_layout, null, false)
        routerContainer = dialogContent.findViewById(R.id.viewcontroller_container)
        // Makes the container clickable so taps inside the content are consumed there and do not
        // reach the outside-click listener.
        routerContainer.setOnClickListener(ClickAction.emptyAction)
        childRouter = getChildRouter(routerContainer)
        // A non-empty backstack means the router restored its state, so index 0 becomes the
        // wrapped controller and setRoot is skipped.
        if (childRouter.backstackSize > 0) {
            controller = childRouter.backstack[0].controller as BaseController
        } else {
            val wrappedController = controller
            if (wrappedController != null) {
                childRouter.setRoot(RouterTransaction.with(wrappedController))
            }
        }

        val wrappedController = controller
        if (wrappedController != null) {
            wrappedController.router?.addChangeListener(this)
        }

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The dismiss listener and back listener are cleared before dismiss(), so this dismissal
        // does not call back into this controller.
        dialog?.setOnDismissListener(null)
        if (dialog != null) {
            dialog!!.listener = null
            dialog!!.dismiss()
        }
        dialog = null
        // Clearing the size cache makes the next dialog measure from scratch.
        contentSize.x = 0
        contentSize.y = 0
        lastContentHeight = 0
        view.removeOnLayoutChangeListener(this)
        val wrappedController = controller
        if (wrappedController != null) {
            wrappedController.router?.removeChangeListener(this)
        }
        hideKeyboard(view.windowToken)
    }

    override fun onDetach(view: View) {
        if (dialog != null) {
            dialog!!.hide()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val wrappedController = controller
        if (wrappedController != null) {
            wrappedController.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Finishes only when the transition came from the wrapped controller and its router is now
     * empty, e.g. it popped itself leaving backstack size 0; after a push the size is at least 1
     * and the dialog stays.
     */
    override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
        // close the dialog once the wrapped controller has left an empty router
        val wrappedController = controller
        val count = wrappedController?.router?.backstackSize ?: 0
        if (from == controller && count == 0) {
            controller?.router?.removeChangeListener(this)
            finish()
        }
    }

    override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
    }

    /**
     * Resizes only for a wrapped PointListener whose parent height changed. E.g. parent height
     * 1200 and a measured 800×1500: y is clamped to 1200, the container becomes 800×1200 and a
     * layout is requested; a later call at height 1200 does nothing.
     */
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (view == null) {
            return
        }
        // Nothing is resized while the container has no layout params.
        val params = routerContainer.layoutParams ?: return
        val wrappedController = controller
        if (wrappedController is PointListener) {
            if (view.height != lastContentHeight) {
                lastContentHeight = view.height
                val height = view.height
                wrappedController.measureDialogSize(height, contentSize)
                if (contentSize.y > height) {
                    contentSize.y = height
                }
                if (params.height != contentSize.y || params.width != contentSize.x) {
                    params.height = contentSize.y
                    params.width = contentSize.x
                    dialogContent.requestLayout()
                }
            }
        }
    }

    /**
     * On large screens cancels exactly one draw of this controller's view after its state is
     * restored.
     */
    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        if (UiUtils.isLargeScreen()) {
            val rootView = this.view
            if (rootView != null) {
                rootView.viewTreeObserver.addOnPreDrawListener(PreDrawRemover(rootView))
            }
        }
    }

    // Skips a single draw pass, then unregisters itself.
    private class PreDrawRemover(private val view: View) : ViewTreeObserver.OnPreDrawListener {
        /**
         * Unregisters before returning false, so only the current draw pass is cancelled.
         */
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            return false
        }
    }
}

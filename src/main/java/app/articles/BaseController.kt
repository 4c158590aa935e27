/*
 * Provides a Conductor controller base that screens extend for result delivery, dialogs, keyboard
 * control and string lookups tied to the host activity. A lifecycle listener registered at
 * construction routes view creation to onViewInflated, so subclasses get a hook once their view
 * exists. Results travel through resultCode and resultIntent, which are set just before the
 * controller pops itself from its router. routeActivityResult first offers a result to a target
 * found by targetInstanceId, and that id survives recreation through the saved-state bundle. Most
 * helpers read the current activity and return null or do nothing when it is gone.
 */
package app.articles

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelStore
import app.callback.ActionRunnable
import app.common.CancelDialogListener
import app.controllers.LifecycleAwareController
import app.di.ServiceLocator
import app.navigation.NavigationBarHelper
import app.navigation.Navigator
import app.navigation.Navigator2
import app.ui.ReaderBaseActivity
import com.bluelinelabs.conductor.Controller
import com.evsanor.dravino.android.china.R
import io.reactivex.disposables.CompositeDisposable

abstract class BaseController(args: Bundle?) : LifecycleAwareController(args) {

    /**
     * Registered in init so the hook is in place before Conductor creates any view. postCreateView
     * fires after onCreateView returns, so onViewInflated receives the inflated view.
     */
    init {
        // The listener forwards its postCreateView() callback to onViewInflated.
        val controllerListener = object : Controller.LifecycleListener() {
            override fun postCreateView(controller: Controller, view: View) {
                onViewInflated(view)
            }
        }
        addLifecycleListener(controllerListener)
    }

    /**
     * Cleared, not disposed, in onDestroyView, so the same group can take new subscriptions when
     * the view is created again.
     */
    @JvmField
    val disposables = CompositeDisposable()

    /**
     * Held per controller instance, so view models stored here outlive each view and are reused
     * when onCreateView runs again.
     */
    @JvmField
    val viewModelStore: ViewModelStore = ViewModelStore()

    /**
     * Built on first access around this controller. NewsFeedController hands it to observe and to
     * the flow view's initialize.
     */
    val navigatorHolder: ControllerLifecycleBridge<BaseController> by lazy {
        ControllerLifecycleBridge(this)
    }

    /**
     * Holds at most one dialog: showProgressDialog dismisses the previous one first, and both
     * dismissal and cancel reset this to null.
     */
    @JvmField
    var progressDialog: Dialog? = null

    /**
     * Written immediately before the controller pops itself, together with resultCode.
     */
    @JvmField
    var resultIntent: Intent? = null

    /**
     * Stays 0, which equals Activity.RESULT_CANCELED, until a finish call stores a code.
     */
    @JvmField
    var resultCode = 0

    /**
     * Instance id of the controller meant to receive this one's result. It is saved and restored
     * under KEY_TARGET_INSTANCE_ID, and targetController is only the fallback.
     */
    @JvmField
    var targetInstanceId: String? = null

    /** Whether this screen's views are tracked: ScreenTracker.track was called for it. */
    val screenTracked: Boolean
        get() = analytics.ScreenTracker.isTracked(this)

    open fun asBase(): BaseController? {
        return this
    }

    constructor() : this(null)

    /**
     * Closes with RESULT_CANCELED and no intent, letting setResultAndFinish do the pop.
     */
    @Suppress("unused")
    fun finish() {
        setResultAndFinish(Activity.RESULT_CANCELED, null)
    }

    /**
     * The dialog showing this controller was dismissed (back, a tap outside): the controller closes.
     */
    open fun onDialogDismissed() {
        finish()
    }

    /**
     * The result fields are written first, so they are already set when the router removes this
     * controller.
     */
    fun setResultAndFinish(resultCode: Int, intent: Intent?) {
        this.resultCode = resultCode
        resultIntent = intent
        router.popController(this)
    }

    open fun getTitle(): String? {
        return null
    }

    /**
     * The target is resolved by targetInstanceId through the activity router, falling back to
     * targetController. This controller stays only when the target is an ActivityResultHandler that returns
     * true. In every other case the result is stored and this controller is popped, and false is
     * returned.
     */
    fun routeActivityResult(resultCode: Int, intent: Intent?): Boolean {
        // Target stays null with no targetInstanceId, with no activity router, or with an id that
        // maps to no BaseController.
        var target: BaseController? =
            targetInstanceId
                ?.let {
                    getActivityRouter()?.getControllerWithInstanceId(it)
                } as? BaseController

        if (target == null) {
            target = targetController as? BaseController
        }

        val handled: Boolean
        // Example: a handler returning true leaves this controller on screen with its old result
        // fields. Returning false falls through to the same store-and-pop as a plain target.
        if (target is ActivityResultHandler) {
            handled = target.handleActivityResult(this, resultCode, intent)
            if (!handled) {
                this.resultCode = resultCode
                resultIntent = intent
                router.popController(this)
            }
        } else {
            this.resultCode = resultCode
            resultIntent = intent
            router.popController(this)
            handled = false
        }
        return handled
    }

    /**
     * This clears the controller-level group. Subclasses that override this must call super, as
     * NewsFeedController does.
     */
    override fun onDestroyView(view: View) {
        disposables.clear()
    }

    override fun onDestroy() {
        // Does nothing without an activity. Otherwise ActionRunnable gets this controller and the
        // activity, and posting to the decor view runs it on a later pass of the main thread,
        // after onDestroy returns.
        val iActivity = activity ?: return

        iActivity.window
            ?.decorView
            ?.post(
                ActionRunnable(
                    this,
                    iActivity
                )
            )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Only the target link persists; resultCode and resultIntent are never written to the
        // bundle.
        targetInstanceId = savedInstanceState.getString(KEY_TARGET_INSTANCE_ID)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_TARGET_INSTANCE_ID, targetInstanceId)
    }

    fun getMainRouter() = Navigator.getMainRouter(activity)

    fun getMainActivity(): ReaderBaseActivity? {
        // A missing activity gives null. A host that is not a ReaderBaseActivity makes the cast
        // throw ClassCastException.
        return activity as ReaderBaseActivity?
    }

    fun getViewHeight(id: Int): Int {
        // Returns 0 for a missing view or id as well as for a view not yet laid out.
        return view?.findViewById<View>(id)?.height ?: 0
    }

    /**
     * Example: paddingTop 8 and paddingBottom 12 give 20; a missing view gives 0.
     */
    fun getVerticalPadding(id: Int): Int {
        val child = view?.findViewById<View>(id)

        return child?.run { paddingTop + paddingBottom } ?: 0
    }

    /**
     * NewsFeedController overrides this to return its launching intent instead of args.
     */
    open fun getInputArgs(): Any? {
        return args
    }

    @Suppress("unused")
    val navBarController: NavigationBarHelper
        get() = ServiceLocator.getInstance().fileStore

    fun getActivityRouter() = Navigator.getActivityRouter(activity)

    /** The router of the controller that hosts this one in a child router, else this one's own. */
    fun getParentRouter(): com.bluelinelabs.conductor.Router? = parentController?.router ?: router

    /**
     * Gives -1 when args carry no ARG_REQUESTED_CODE entry.
     */
    val requestedCode: Int
        get() = args.getInt(ARG_REQUESTED_CODE, -1)

    val navigator: Navigator2
        get() = ServiceLocator.getInstance().navigator

    @Suppress("unused")
    fun getStringOrNull(id: Int): String? {
        return activity?.getString(id)
    }

    /**
     * Throws when there is no activity, as Fragment.getString does when detached.
     */
    fun getString(id: Int): String {
        return requireAttachedActivity().getString(id)
    }

    @Suppress("unused", "SpreadOperator")
    fun getFormattedString(id: Int, vararg formatArgs: Any?): String? {
        return activity?.getString(id, *formatArgs)
    }

    @Suppress("unused")
    open fun onViewInflated(view: View) {
    }

    @Suppress("unused")
    fun hideKeyboard(binder: IBinder?) {
        // With a null binder or no activity, this does nothing.
        if (binder != null) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(binder, 0)
        }
    }

    /**
     * Also true while the activity is finishing, so showDialog skips dialogs that would attach to
     * a closing window.
     */
    fun isActivityGone(): Boolean {
        val iActivity = activity
        return iActivity == null || iActivity.isFinishing
    }

    fun requireAttachedActivity(): Activity {
        return activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")
    }

    /**
     * Can be called with no dialog showing, in which case it only resets the field.
     */
    open fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /** The user cancelled the progress dialog: it is gone and no longer tracked. */
    open fun onProgressDialogCanceled() {
        progressDialog = null
    }

    @JvmOverloads
    open fun showProgressDialog(
        onCancelListener: DialogInterface.OnCancelListener? = null,
        cancelable: Boolean = true
    ): Dialog? {
        // Returns null and shows nothing without an activity. Any dialog already tracked is
        // dismissed first, so progressDialog only ever holds the newest one.
        return activity?.let { iActivity ->
            val message = iActivity.getString(R.string.dlg_processing)

            dismissProgressDialog()

            // Show progress dialog
            val dialog = ServiceLocator.getInstance().dialogHelper.createCancellableProgressDialog(
                activity,
                "",
                message,
                false,
                true,
                null
            )

            dialog.setCanceledOnTouchOutside(false)
            // A cancel goes through CancelDialogListener, which receives this controller and the
            // caller's listener; that listener may be null.
            dialog.setOnCancelListener(CancelDialogListener(this, onCancelListener))
            progressDialog = dialog
            dialog.show()

            dialog
        }
    }

    fun showErrorResource(id: Int) {
        // With no activity, getStringOrNull gives null and the !! throws NullPointerException;
        // showErrorDialog and showErrorDialogWithAction do the same with the title.
        val message = getStringOrNull(id)
        showErrorDialogWithAction(message!!, null)
    }

    /** A short note to the user (a toast); nothing shows without an activity. */
    fun showMessage(msg: String?) {
        activity?.let { android.widget.Toast.makeText(it, msg, android.widget.Toast.LENGTH_LONG).show() }
    }

    fun showErrorDialog(msg: String) {
        val title: String? = getStringOrNull(R.string.error_dialog_title)
        showDialog(title!!, msg, null)
    }

    @Suppress("unused")
    fun showErrorDialogWithAction(msg: String, runnable: Runnable?) {
        val title = getStringOrNull(R.string.error_dialog_title)
        showDialog(title!!, msg, runnable)
    }

    fun showDialog(title: String?, msg: String, runnable: Runnable?): AlertDialog? {
        // Needs both a live activity and this controller's view, since the dialog takes its
        // context from the view. Without either, it returns null and shows nothing.
        if (!isActivityGone()) {
            val rootView = view
            if (rootView != null) {
                val builder = AlertDialog.Builder(rootView.context)
                // Title, message and a non-cancelable dialog
                builder.setTitle(title)
                builder.setMessage(msg)
                // Not cancelable, so only the OK button closes it, and that tap runs runnable when
                // one is given.
                builder.setCancelable(false)
                builder.setPositiveButton(getStringOrNull(R.string.btn_ok)) { _, _ -> runnable?.run() }
                return builder.show()
            }
        }
        return null
    }

    fun toggleKeyboard(show: Boolean, view: View?) {
        // Returns early when the controller has no view. Example: toggleKeyboard(true, null) falls
        // through to hiding, because showing needs a target view.
        if (this.view == null || this.view!!.context == null) return

        val imm = this.view!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show && view != null) {
            imm.showSoftInput(view, 0)
        } else {
            // Hides using the window token of this controller's root view, not of the passed view.
            imm.hideSoftInputFromWindow(this.view!!.windowToken, 0)
        }
    }

    /**
     * Empty hooks for subclasses; NewsFeedController overrides onBackPressed.
     */
    open fun onConfigurationChanged(newConfig: Configuration) {
    }

    open fun onBackPressed() {

    }

    companion object {
        /**
         * These key names are read from args and from saved-state bundles, so renaming them stops
         * earlier bundles from being read.
         */
        private const val ARG_REQUESTED_CODE = "requestForResult"

        private const val KEY_TARGET_INSTANCE_ID = "customTargetInstanceId"
    }
}

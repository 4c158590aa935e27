/*
 * Runs the sign-in screen: a view flipper whose first page is for external sign-in providers and
 * whose next page holds user name, password and client name fields, plus a separate password
 * recovery mode. onCreateView binds the views, reads screen arguments such as the server URL,
 * prefilled credentials and navigation flags, and decides whether the provider page stays or is
 * removed. Provider choices go through onProviderSelected, typed credentials through
 * validateAndSubmit and recovery through requestPasswordRecovery, with most subscriptions kept in
 * disposables. Outcomes are routed through finishWithResult, which chooses between an email
 * consent dialog, an event bus publish, a follow-up view and a plain activity result. View
 * references are nulled in onDestroyView, so code reached after that must expect nulls.
 */
package app.authorization

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.text.Spannable
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.net.ServiceRequest2
import app.articles.BaseController
import app.articles.PointListener
import app.article2.LinkMovements
import app.callback.ActionHandler
import app.callback.FilteredRunnable
import app.callbacks3.MultiCallback
import app.common.ErrorDialog
import app.di3.AppComponent2
import app.dravino.dispatch.ServiceProvider
import app.events.ServiceResult
import app.navigation.Navigator2
import progress.ProgressTransformer
import app.radio.ui.UiEventHandler
import app.rx.EventBus
import app.ui.ActionRunnable
import app.ui.UiUtils
import app.utils.TextFieldUtils
import auth.ExternalAuthProvider
import onboarding.EmailOnboardingStep
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the dialog size source (PointListener) and as the email consent dialog's dismiss
 * listener, which re-enters finishWithResult without the consent step.
 */
open class AuthorizationController(bundle: Bundle?) : BaseController(bundle), PointListener,
    EmailConsentDialogController.DismissListener {

    /** Reference to the environment system. */
    @JvmField
    val appConfig = AppComponent2.current().appConfiguration
    /**
     * Used in onProviderSelected to build the alert shown when an external provider reports an
     * error.
     */
    @JvmField
    val errorDialogFactory = AppComponent2.current().libraryAdapter
    @JvmField
    val preferences = AppComponent2.current().userSettings().preferences
    /**
     * Started in init, and told about the provider and service when an external provider sign-in
     * is cancelled.
     */
    @JvmField
    val accountManager = AppComponent2.current().analyticsTracker
    /**
     * Supplies the provider list, provider logins, activity results and permission events for
     * external sign-in.
     */
    val socialLoginService = AppComponent2.current().pushNotifier
    /**
     * Its clientName prefills the client name field and is sent along with provider keys during
     * device authorization.
     */
    val clientInfo = AppComponent2.current().appSettings

    companion object {
        /**
         * Request code passed when pushing the home controller for a user who is signing up
         * through the email step.
         */
        const val SIGN_IN_REQUEST_CODE = 2099
    }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so appConfig and
     * accountManager above are already set here while the fields below are not. When the account
     * policy forbids adding accounts the screen shows a toast and finishes at once.
     */
    init {
        accountManager.onStart()
        if (!appConfig.accountPolicy.allowsAccountAdd) {
            Toast.makeText(activity, "SDK does not permit to add account", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    @JvmField
    val handler = Handler()

    /** The values stores the service server domain name. */
    @JvmField
    var serverUrl: String? = null

    /**
     * Read from the "return_to_payment" argument in onCreateView.
     */
    var returnToPayment = false

    // Whether the login screen should navigate to trial dialog screen
    // after login is complete.
    var navigateToTrialDialog = false

    var rootView: ViewGroup? = null
    var toolbar: ViewGroup? = null
    @JvmField
    var viewFlipper: ViewFlipper? = null
    @JvmField
    var progressBar: ProgressBar? = null
    var skipButton: View? = null
    var confirmButton: TextView? = null
    var backButton: ImageView? = null
    var closeButton: ImageView? = null
    @JvmField
    var userNameLayout: TextInputLayout? = null
    @JvmField
    var passwordLayout: TextInputLayout? = null
    var clientNameLayout: TextInputLayout? = null
    @JvmField
    var recoveryUserNameLayout: TextInputLayout? = null
    /**
     * Set by removeFirstView so the provider page is removed at most once, since each caller
     * checks it first, and so updateSkipAndNavButtons can show the confirm button only after
     * removal.
     */
    var firstViewRemoved = false

    /** Whether sign-up hands this screen's arguments on to the home controller it pushes. */
    @JvmField
    var copyArguments = false
    /**
     * Bundle key under which onSaveViewState stores the id of the visible flipper child and
     * onRestoreViewState looks it up.
     */
    val viewStateKey = "Restore_View_State_Key"

    /**
     * Computes the dialog height as toolbar height plus the content height, the vertical paddings
     * and a fixed 32dp; width comes from a dimension resource. Example with a 56px toolbar,
     * main_frame 400, onboarding view 300, paddings 16 and 24 and 32dp equal to 64px: 56 + 400 +
     * 16 + 24 + 64 = 560.
     */
    override fun measureDialogSize(width: Int, outSize: Point) {
        var widthTemp: Int
        var heightTemp: Int
        val paddingVertical: Int

        widthTemp = toolbar?.measuredHeight ?: 0

        // Recovery mode measures only the recovery frame; otherwise the taller of the main frame
        // and the onboarding view is used so either flipper page fits.
        if (isRecoveryPasswordMode()) {
            widthTemp += getViewHeight(R.id.recovery_view_frame)
            widthTemp += getVerticalPadding(R.id.main_scrool_frame)
            paddingVertical = getVerticalPadding(R.id.authorization_container)
            widthTemp += paddingVertical
        } else {
            // Header (flipper view) and content layout
            heightTemp = Math.max(
                getViewHeight(R.id.main_frame),
                getViewHeight(R.id.authorization_onboarding_root_view)
            )
            widthTemp += heightTemp + getVerticalPadding(R.id.main_scrool_frame) + getVerticalPadding(
                R.id.authorization_container
            )
        }

        widthTemp += UiUtils.dpToPx(32)
        outSize.y = widthTemp
        // Falls back to 0 when resources are unavailable.
        outSize.x = resources?.getDimensionPixelOffset(R.dimen.dialog_width_auth) ?: 0
    }

    /**
     * Returning true consumes the back press by sliding to the previous flipper page; on the first
     * page false lets the default back handling run.
     */
    override fun handleBack(): Boolean {
        // The non-null assertion throws if back is handled after onDestroyView has cleared the
        // flipper.
        if (viewFlipper!!.displayedChild > 0) {
            viewFlipper?.setInAnimation(activity, R.anim.slide_right_in)
            viewFlipper?.setOutAnimation(activity, R.anim.slide_right_out)
            viewFlipper?.showPrevious()
            return true
        }
        return false
    }

    /**
     * Activity results are forwarded to the social login service only when social sign-in is
     * enabled, and the returned subscription is tracked so it is disposed with the controller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isSocialSignInEnabled()) {
            disposables.add(
                socialLoginService.handleActivityResult(requestCode, resultCode, data)
            )
        }
    }

    /**
     * Inflates with attachToRoot false so the button gets target's layout params, then adds it
     * manually; styling applies only when the inflated view is a MaterialButton, while the click
     * handler is attached in every case.
     */
    fun addSocialButton(provider: ExternalAuthProvider, context: Context, target: ViewGroup) {
        val child = LayoutInflater.from(context).inflate(
            R.layout.authorization_social_rect_button,
            target,
            false)

        (child as? MaterialButton)?.apply {
            // The label is the "continue with" string followed by the provider's description,
            // separated by a space.
            text = "${this@AuthorizationController.resources!!.getString(R.string.continue_with)} ${provider.description}"
            setBackgroundColor(this@AuthorizationController.resources!!.getColor(provider.iconColorResId))
            setTextColor(this@AuthorizationController.resources!!.getColor(provider.textColorResId))
            icon = this@AuthorizationController.resources?.getDrawable(provider.selectedIconResId)
            contentDescription = provider.getContentDescription(context)
        }

        child.setOnClickListener { onProviderSelected(provider) }
        target.addView(child)
    }

    /**
     * When social sign-in is enabled, each attach passes the activity to the analytics tracker's
     * openPremium.
     */
    override fun onAttach(view: View) {
        if (isSocialSignInEnabled()) {
            activity?.let { AppComponent2.current().analyticsTracker.openPremium(it) }
        }
    }

    /**
     * Chooses how the screen ends. A successful result with the consent flag pushes the email
     * consent dialog and stops; its dismissal calls onDismiss, which re-enters here with the flag
     * false. Otherwise a result intent is built only when arguments ask for it. Example:
     * requestForResult 1, back_command 5, RESULT_OK and neither toLocalStore nor open_bookmarks
     * gives an intent carrying back_command 5 plus extra_created_service.
     */
    fun finishWithResult(resultCode: Int, goToEmailConsentDialog: Boolean) {
        var resultIntent: Intent? = null
        if (goToEmailConsentDialog && resultCode == Activity.RESULT_OK) {
            // The local router here shadows the controller's router property, which is passed in
            // as the push target.
            val router =  AppComponent2.current().userSettings.pushCatalogForResult(router, Bundle(), Activity.RESULT_OK)
            // The listener is attached only when the pushed controller really is the consent
            // dialog; either way the method returns without routing a result.
            if (router is EmailConsentDialogController) {
                router.listener = this
            }
            return
        }

        // In the trial dialog path no intent is created, so the final routeActivityResult sends
        // the result code with a null intent.
        if (navigateToTrialDialog) {
            // Publish the current service instead of returning a result intent.
            val result = ServiceResult(AppComponent2.current().dbManager.currentService)
            EventBus.instance.subject.onNext(result)
        } else {
            // A back_command of -1 means the argument was absent, and then no intent is created.
            if (args.getInt("requestForResult") != 0) {
                val backCommand = args.getInt("back_command", -1)
                if (backCommand != -1) {
                    resultIntent = Intent()
                    resultIntent.putExtra("back_command", backCommand)
                }
            }

            // The child router is looked up before the result is routed, then the configured view
            // opens on it; these early returns skip adding extra_created_service.
            if (args.getBoolean("toLocalStore", false)) {
                val localStoreRouter = Navigator2.getChildRouter(activity)

                routeActivityResult(resultCode, resultIntent)

                localStoreRouter?.let { router -> AppComponent2.current().userSettings.openConfiguredView(router) }

                return
            }
            else if (args.getBoolean("open_bookmarks", false)) {
                val localStoreRouter = Navigator2.getChildRouter(activity)

                routeActivityResult(resultCode, resultIntent)

                localStoreRouter?.let { router -> AppComponent2.current().userSettings.openBookmarks(router) }

                return
            }
        }

        // The created service is attached only to a successful result that already has an intent.
        if (resultCode == Activity.RESULT_OK && resultIntent != null) {
            resultIntent.putExtra("extra_created_service", AppComponent2.current().dbManager.currentService)
        }

        routeActivityResult(resultCode, resultIntent)
    }

    fun shouldShowSkipButton() = args.getBoolean("show_skip_button", false)

    /**
     * Inflates the layout, binds view fields, then configures pages and buttons from arguments and
     * feature flags. serverUrl is read first because hasServerUrl, and through it
     * isSocialLoginAvailable and isEmailLoginRequested, drive most of the decisions below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedState: Bundle?): View {
        val root = inflater.inflate(R.layout.authorization_social, container, false)

        // Get the server url from the bundle.
        serverUrl = args.getString("SERVER_URL")

        // View binding.
        rootView = root.findViewById(R.id.root_view)
        viewFlipper = root.findViewById(R.id.view_flipper)
        progressBar = root.findViewById(R.id.onboarding_authorization_progress)
        skipButton = root.findViewById(R.id.skip_button)

        userNameLayout = root.findViewById(R.id.authorization_user_name)
        passwordLayout = root.findViewById(R.id.authorization_password)
        clientNameLayout = root.findViewById(R.id.authorization_client_name)
        recoveryUserNameLayout = root.findViewById(R.id.recovery_user_name)
        // The password field's editor action goes to EditorActionListener, which receives this
        // controller.
        passwordLayout?.editText?.setOnEditorActionListener(EditorActionListener(this))

        toolbar = root.findViewById(R.id.toolbar)
        toolbar?.let {
            backButton = it.findViewById(R.id.dialog_back)
            closeButton = it.findViewById(R.id.dialog_close)
            confirmButton = it.findViewById(R.id.dialog_confirm)

            it.findViewById<View>(R.id.dialog_title).visibility = View.GONE
        }

        // With social login available and no email login requested, the provider page stays and
        // the nav buttons are set up; otherwise the provider page is removed, a close button
        // replaces back, the spinner is hidden and focus goes to the first field to fill.
        if (isSocialLoginAvailable() && !isEmailLoginRequested()) {
            updateSkipAndNavButtons()
            viewFlipper?.addOnLayoutChangeListener(LayoutChangeListener(this))
        } else {
            if (!firstViewRemoved) removeFirstView()
            closeButton?.apply {
                setImageResource(R.drawable.ic_close)
                setOnClickListener(ScreenClickListener(this@AuthorizationController, 0))
                visibility = View.VISIBLE
            }
            backButton?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            focusNextEmptyField()
        }

        // Update view based on arguments.
        val showNavigationButtons = !hasServerUrl()
                && !AppComponent2.current().dbManager.isSignedIn()
                && !appConfig.featureFlags.hideAccountRecovery

        if (UiUtils.isLargeScreen()) {
            root.findViewById<View>(R.id.sign_in_label)?.visibility = View.GONE
            root.findViewById<View>(R.id.sign_in_divider)?.visibility = View.GONE
        }

        val signUpButton = root.findViewById<MaterialButton>(R.id.authorization_btn_signup)
        // The sign-up button appears only when there is no custom server, no signed-in user and
        // account recovery is not hidden by feature flags.
        if (showNavigationButtons) {
            signUpButton.visibility = View.VISIBLE
            signUpButton.setOnClickListener(ScreenClickListener(this, 1))
        } else {
            signUpButton.visibility = View.GONE
        }

        val largeScreen = UiUtils.isLargeScreen()
        val logo = root.findViewById<View>(R.id.logo1)
        val gradientBackground = root.findViewById<View>(R.id.gradient_background)
        // Logo alignment runs before each draw and on each scroll, and only when both views exist
        // and the gradient is visible.
        if (gradientBackground != null && logo != null && gradientBackground.visibility == View.VISIBLE) {
            val alignAction = ViewAlignAction(logo, largeScreen, gradientBackground)

            root.viewTreeObserver.addOnPreDrawListener(PreDrawListener(alignAction))
            root.viewTreeObserver.addOnScrollChangedListener(ScrollListener(alignAction))
        }

        if (UiUtils.isLargeScreen()) {
            root.findViewById<View>(R.id.dialog_background)
                ?.setOnClickListener(ScreenClickListener(this, 7))
            root.findViewById<View>(R.id.btn_close)
                ?.setOnClickListener(ScreenClickListener(this, 2))
        }

        // The agreement text is parsed as HTML, using the flags overload on API 24 and later, and
        // is cast to Spannable so spans can be added.
        root.findViewById<TextView>(R.id.user_agree_text)?.let { textView ->
            textView.movementMethod = LinkMovements.createLinkMovement(activity)
            val content = textView.context.getString(R.string.onboarding_authorization_agree_text)

            @Suppress("DEPRECATION")
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(content);
            } as Spannable

            // Each link span is overlaid with a new URLSpan built from the full plain text,
            // covering the same start and end as the original.
            val spans = result.getSpans(0, result.length, URLSpan::class.java)
            for (urlSpan in spans) {
                val span = URLSpan(result.toString())
                val start = result.getSpanStart(urlSpan)
                val end = result.getSpanEnd(urlSpan)
                result.setSpan(span, start, end, 0)
            }

            textView.text = result
        }

        // When social login is enabled but cannot be used here, or the provider container is
        // missing, the provider page is removed straight away; a failed provider fetch does the
        // same in its error handler.
        if (!isEmailLoginRequested() && appConfig.featureFlags.socialLoginEnabled) {
            val context = root.context;

            val container = root.findViewById<ViewGroup>(R.id.authorization_onboarding_container)
            if (isSocialLoginAvailable() && container != null) {
                disposables.add(socialLoginService.fetchProviders()
                    .subscribe(
                        MultiCallback(container, this@AuthorizationController, context, root),
                        Consumer<Throwable> {
                            if (!firstViewRemoved) removeFirstView()
                            progressBar?.visibility = View.GONE
                        }))
            } else {
                if (!firstViewRemoved) removeFirstView()
                progressBar?.visibility = View.GONE
            }
        }

        // A non-empty "provider" argument starts a login with that provider immediately, behind
        // the progress dialog.
        val provider = args.getString("provider")
        if (!TextUtils.isEmpty(provider)) {
            showProgressDialog(null)
            disposables.add(socialLoginService.loginWithProvider(provider)
                    .subscribe(ResultCallback(this, 0), FilteredRunnable.RESULT_FILTER))
        }

        // The stored client name is prefilled and fully selected so typing replaces it.
        clientNameLayout?.editText?.let {
            it.setText(clientInfo.clientName)
            it.selectAll()
        }
        // Prefilled credentials also make isEmailLoginRequested true when "username" is present,
        // which is what skips the provider page above.
        if (args.containsKey("username")) {
            userNameLayout?.editText?.setText(args.getString("username"))
        }

        if (args.containsKey("password")) {
            passwordLayout?.editText?.setText(args.getString("password"))
        }

        root.findViewById<MaterialButton>(R.id.authorization_btn_authorize)
            ?.setOnClickListener(ScreenClickListener(this, 3))
        root.findViewById<View>(R.id.recovery_btn_recovery)?.setOnClickListener(SignInClickListener(this, root, 0))
        root.findViewById<TextView>(R.id.authorization_btn_recovery)?.let {
            it.setOnClickListener(SignInClickListener(this, root, 1))
            it.paintFlags = it.paintFlags or
                root.resources.getInteger(R.integer.authorization_recovery_paing_flag)
        }

        // With a custom server the user name field takes plain text, shows the login id hint,
        // loses the password field's compound drawables and hides recovery.
        if (hasServerUrl()) {
            // A custom server signs in with a plain text login id.
            root.findViewById<EditText>(R.id.authorization_user_name_edit).inputType =
                InputType.TYPE_CLASS_TEXT
            userNameLayout?.hint = root.resources.getString(R.string.login_id)

            root.findViewById<EditText>(R.id.authorization_password_edit)
                .setCompoundDrawables(null, null, null, null)
            root.findViewById<View>(R.id.authorization_btn_recovery)?.visibility = View.GONE
        }

        if (AppComponent2.current().appConfiguration.featureFlags
                .hideAccountRecovery) {
            root.findViewById<View>(R.id.authorization_btn_recovery)?.visibility = View.GONE
        }
        // These flags are read here, so before the view is created they keep their false defaults.
        navigateToTrialDialog = args.getBoolean("navigate_to_trial_dialog", false)
        returnToPayment = args.getBoolean("return_to_payment", false)

        // Recovery mode removes the provider page unless an earlier branch already removed it.
        if (isRecoveryPasswordMode() && !firstViewRemoved) {
            removeFirstView()
        }

        // Set after prefilling, so setting the text does not pass through FocusChangeListener.
        root.findViewById<EditText>(R.id.authorization_user_name_edit).onFocusChangeListener = FocusChangeListener(this)

        return root
    }

    /**
     * True only with no custom server, social login enabled by feature flag, and a current service
     * present.
     */
    fun isSocialLoginAvailable(): Boolean {
        return !hasServerUrl()
                && appConfig.featureFlags.socialLoginEnabled
                && ServiceProvider.currentService() != null
    }

    fun hasServerUrl(): Boolean {
        return !serverUrl.isNullOrEmpty()
    }

    fun isRecoveryPasswordMode() = args.getBoolean("recovery_password", false)

    /**
     * Holds under the same conditions as isSocialLoginAvailable, since that already requires the
     * socialLoginEnabled flag.
     */
    fun isSocialSignInEnabled(): Boolean {
        return isSocialLoginAvailable()
                && AppComponent2.current().appConfiguration.featureFlags.socialLoginEnabled
    }

    /**
     * Called when the email consent dialog closes; passing false stops finishWithResult from
     * pushing the dialog again.
     */
    override fun onDismiss() {
        finishWithResult(Activity.RESULT_OK, false)
    }

    /**
     * The permission result is matched against the service's permission events; errors are ignored
     * through the empty consumer.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (isSocialSignInEnabled()) {
            socialLoginService.permissionEvents()
                .subscribe(UiEventHandler(permissions, grantResults), Functions.emptyConsumer())
        }
    }

    /**
     * A custom server, an explicit skip flag or a prefilled username each count as a request to go
     * straight to the credential fields.
     */
    fun isEmailLoginRequested(): Boolean = hasServerUrl()
            || args.getBoolean("is_skipping_to_email_login", false)
            || args.containsKey("username")

    /**
     * Steps the flipper forward until the visible child's id equals the saved one, for at most
     * childCount + 1 steps.
     */
    override fun onRestoreViewState(view: View, viewState: Bundle) {
        viewFlipper?.let { flipper ->
            for (i in 0..flipper.childCount) {
                if (flipper.currentView?.id == viewState.getInt(viewStateKey)) break
                flipper.showNext()
            }
        }
    }

    /**
     * The email step either starts sign-up through the home controller or slides to the credential
     * page; other providers need a current service and load account info first when none exists.
     */
    fun onProviderSelected(provider: ExternalAuthProvider) {
        if (provider is EmailOnboardingStep) {
            // For sign-up the home controller is pushed with SIGN_IN_REQUEST_CODE and the flipper
            // stays where it is.
            if (args.getBoolean("is_user_signing_up", false)) {
                AppComponent2.current().userSettings.pushHomeController(router, null, SIGN_IN_REQUEST_CODE)
                return
            }

            viewFlipper?.setInAnimation(activity, R.anim.slide_left_in)
            viewFlipper?.setOutAnimation(activity, R.anim.slide_left_out)
            viewFlipper?.showNext()
            focusNextEmptyField()
        } else {
            val service = ServiceProvider.currentService()
            val providerId = provider.id

            // Without a service, account info is loaded on the io scheduler behind a progress
            // transformer; ActionHandler then receives this controller and the chosen provider on
            // the main thread.
            if (service == null) {
                disposables.add(
                    Single.fromCallable(DataLoader.ACCOUNT_INFO)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ProgressTransformer<Any>(activity))
                        .subscribe(ActionHandler(this, provider),
                            ResultCallback(this, 1)))
                return
            }

            // The third argument is true for a service that is not a device account.
            provider.handleCommand(activity, service, !service.isDeviceAccount(), null,
                object : ExternalAuthProvider.PurchaseCallback {
                    // On success a device authorization host is created, wired with progress,
                    // result and dismiss callbacks, and asked to authorize the key with the client
                    // name and provider id.
                    override fun onSuccess(key: String, hasSessionKey: Boolean) {
                        val deviceAuthorization = AppComponent2.current().userSettings.createHost(activity!!)
                        deviceAuthorization.progressListener = AuthorizationCallbacks(this@AuthorizationController)
                        deviceAuthorization.listener = ResultCallback2(hasSessionKey, this@AuthorizationController, providerId, service)
                        deviceAuthorization.dismissListener = ResultCallback(this@AuthorizationController, 7)
                        deviceAuthorization.authorizeCurrent(key, clientInfo.clientName, providerId)
                    }

                    // A cancel notifies the account manager, dismisses progress and finishes with
                    // RESULT_CANCELED without the consent dialog.
                    override fun onCancel(manual: Boolean) {
                        accountManager.onServiceConnected(providerId, service)
                        dismissProgressDialog()
                        finishWithResult(Activity.RESULT_CANCELED, false)
                    }

                    // The alert is skipped when the activity is gone or finishing; an empty
                    // message falls back to the generic authorization error string.
                    override fun onError(message: String) {
                        getActivity()?.also {
                            if (!it.isFinishing) {
                                errorDialogFactory.createAlertDialog(
                                    it,
                                    -1,
                                    it.getString(R.string.error_dialog_title),
                                    if (TextUtils.isEmpty(message)) {
                                        it.getString(R.string.error_user_authorization)
                                    } else {
                                        message
                                    }
                                ).show()
                            }
                        }
                    }
                })
        }

    }

    /**
     * Saves the visible flipper child's id for onRestoreViewState; nothing is saved when there is
     * no flipper or no visible child.
     */
    override fun onSaveViewState(view: View, outState: Bundle) {
        viewFlipper?.currentView?.let {
            outState.putInt(viewStateKey, it.id)
        }
    }

    fun removeFirstView() {
        // The flag is set before the buttons update so the confirm button can see the removal.
        firstViewRemoved = true
        viewFlipper?.removeViewAt(0)
        updateSkipAndNavButtons()
    }

    /**
     * Text is trimmed of spaces and control characters before checking, so whitespace-only fields
     * count as empty. Example: user name "bob" with an empty password focuses the password field
     * with a Done action; any other combination focuses the user name with a Next action.
     */
    fun focusNextEmptyField() {
        // Focus the password field when only the user name is filled in, otherwise the user name field.
        if ("${userNameLayout?.editText?.text}".trim { it <= ' ' }.isNotEmpty()
            && "${passwordLayout?.editText?.text}".trim { it <= ' ' }.isEmpty()) {
            passwordLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
            passwordLayout?.requestFocus()
            return
        }
        userNameLayout?.editText?.imeOptions = EditorInfo.IME_ACTION_NEXT
        userNameLayout?.requestFocus()
    }

    /**
     * Close is always hidden here; skip shows when the argument asks for it, back only when skip
     * is hidden and the UI options allow it, and confirm only when skip is wanted and the provider
     * page is gone.
     */
    fun updateSkipAndNavButtons() {
        closeButton?.visibility = View.GONE
        skipButton?.let {
            it.visibility = if (shouldShowSkipButton()) View.VISIBLE else View.GONE
            it.setOnClickListener(ScreenClickListener(this@AuthorizationController, 4))
        }
        backButton?.let {
            it.setOnClickListener(ScreenClickListener(this@AuthorizationController, 5))
            it.visibility = if (!shouldShowSkipButton()
                && !appConfig.uiOptions.hideBackButton) View.VISIBLE
                else View.GONE
        }
        confirmButton?.let {
            it.text = getStringOrNull(R.string.onboarding_authorization_skip)
            it.visibility = if (shouldShowSkipButton() && firstViewRemoved) View.VISIBLE else View.GONE
            it.setOnClickListener(ScreenClickListener(this@AuthorizationController, 6))
        }
    }

    /**
     * Validates the sign-in fields and starts the sign-in when all of them are filled in.
     */
    fun validateAndSubmit() {
        // Checks client name, then password, then user name, marking each empty one and clearing
        // errors on filled ones; every empty field requests focus in turn, so the last empty one
        // checked keeps it. A missing layout ends the method without submitting.
        var isValid = true

        val clientName = clientNameLayout?.let {
            TextFieldUtils.getText(it)
        } ?: ""

        if (TextUtils.isEmpty(clientName)) {
            // setFieldError returns Unit, so the elvis return fires only when the layout itself is
            // null.
            clientNameLayout?.run {
                setFieldError(this, context?.getString(R.string.error_empty_clientname))
            } ?: return
            clientNameLayout?.requestFocus()
            isValid = false
        } else {
            clientNameLayout?.run {
                setFieldError(this, null)
            } ?: return
        }

        val password = passwordLayout?.let {
            TextFieldUtils.getText(it)
        } ?: ""

        if (TextUtils.isEmpty(password)) {
            passwordLayout?.run {
                setFieldError(this, context?.getString(R.string.error_empty_password))
            } ?: return

            passwordLayout?.requestFocus()
            isValid = false
        } else {
            passwordLayout?.run {
                setFieldError(this, null)
            } ?: return
        }

        val userName = userNameLayout?.let {
            TextFieldUtils.getText(it)
        } ?: ""

        if (TextUtils.isEmpty(userName)) {
            userNameLayout?.run {
                setFieldError(this, context?.getString(R.string.error_empty_username))
            } ?: return
            userNameLayout?.requestFocus()
            isValid = false
        } else {
            userNameLayout?.run {
                setFieldError(this, null)
            } ?: return
        }

        // Submission runs only when all three fields are non-empty; the dialog gets a
        // MultiCallback holding the typed values as its cancel listener and a ResultCallback as
        // its dismiss listener.
        if (isValid) {
            // Connect to the service.
            ErrorDialog(userNameLayout?.context).apply {
                cancelListener = MultiCallback(this@AuthorizationController, userName, password, clientName)
                dismissListener = ResultCallback(this@AuthorizationController, 3)
                showOrRetry()
            }
        }

    }

    /**
     * Shows progress and switches the recovery page to loading before the request starts.
     */
    @SuppressLint("StringFormatInvalid")
    fun requestPasswordRecovery(view: View, username: String) {
        showProgressDialog(null)
        setRecoveryLoading(true)

        // Posts the logon name to auth/RecoverPassword on the current service, ignores any
        // response body and handles completion or error on the main thread.
        disposables.add(
            ServiceRequest2(ServiceProvider.currentService(), "auth/RecoverPassword")
                .apply {
                    setBody(JsonObject().apply { addProperty("logonName", username) })
                }.execute()
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ActionRunnable(this, username, view),
                    ResultCallback(this, 6))
        )
    }

    /**
     * Error display is always enabled; passing null clears the message while leaving it enabled.
     */
    fun setFieldError(layout: TextInputLayout, error: String?) {
        layout.isErrorEnabled = true
        layout.error = error
    }

    /**
     * Disables the inputs and swaps the sign-in label for a spinner while loading, then restores
     * the label and re-enables everything; each view lookup is null-safe, so calls after the view
     * is destroyed change nothing.
     */
    fun setAuthorizationLoading(isLoading: Boolean) {
        val isEnabled = !isLoading

        userNameLayout?.isEnabled = isEnabled
        passwordLayout?.isEnabled = isEnabled
        view?.findViewById<TextInputLayout>(R.id.authorization_client_name)?.isEnabled = isEnabled
        val button = view?.findViewById<MaterialButton>(R.id.authorization_btn_authorize)

        if (isLoading) {
            button?.text = ""
            button?.isEnabled = false
            view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.isEnabled = false
            view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.visibility = View.VISIBLE
        } else {
            button?.setText(R.string.sing_in)
            button?.isEnabled = true
            view?.findViewById<MaterialButton>(R.id.authorization_btn_signup)?.isEnabled = true
            view?.findViewById<ProgressBar>(R.id.authorization_progressbar)?.visibility = View.GONE
        }
    }

    /**
     * Mirrors setAuthorizationLoading for the recovery page, restoring the send label when loading
     * ends.
     */
    fun setRecoveryLoading(isLoading: Boolean) {
        val isEnabled = !isLoading

        view?.findViewById<TextInputLayout>(R.id.recovery_user_name)?.isEnabled = isEnabled
        val button = view?.findViewById<MaterialButton>(R.id.recovery_btn_recovery)

        if (isLoading) {
            button?.text = ""
            button?.isEnabled = false
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.visibility = View.VISIBLE
        } else {
            button?.setText(R.string.btn_send)
            button?.isEnabled = true
            view?.findViewById<ProgressBar>(R.id.recovery_progressbar)?.visibility = View.GONE
        }
    }

    /**
     * Clears the bound views so the controller holds no references to the destroyed view
     * hierarchy, then lets the base class finish its teardown.
     */
    override fun onDestroyView(view: View) {
        rootView = null
        toolbar = null
        viewFlipper = null
        progressBar = null
        skipButton = null
        backButton = null
        closeButton = null

        userNameLayout = null
        passwordLayout = null
        clientNameLayout = null
        recoveryUserNameLayout = null

        super.onDestroyView(view)
    }
}

/*
 * Shows an onboarding splash screen: a Lottie logo intro plays up to its halfway point, then the
 * logo shrinks and the get-started button, sign-in link and splash text are shown. setupContent
 * can be reached from three places: the intro's end listener, the view model's promptVisible
 * stream, and onAttach. When onAttach finds promptShown already set, it jumps to the final layout
 * without animation. The view model is created in onCreateView, so that call has to run before
 * onAttach, handleActivityResult or onActivityResult read it. Results from child controllers and
 * from request code 30000 either hide onboarding or refresh the prompt and the service status.
 */
package app.articles

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.view.URLSpanNoUnderline

import app.di3.AppComponent2
import app.di3.AppInitializer
import app.links.ClickableLinkMovementMethod
import app.onboarding6.OnboardingIntroController
import app.reading.load.UiEventHandler
import onboarding2.OnboardingViewModel
import onboarding2.StatusObserver
import app.onboarding2.OnboardingManager
import app.ui.UiUtils
import javax.inject.Inject
import publications.ui.ViewClickDispatcher

class OnboardingFragment @JvmOverloads constructor(val showAnimation: Boolean = true) : BaseController(), ActivityResultHandler {

    /**
     * Filled in by the injection at the start of onCreateView; if the initializer instance or its
     * component is null, the injection is skipped and reading this field throws.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var viewModel: OnboardingViewModel
    lateinit var progressBar: ContentLoadingProgressBar

    /**
     * Fires when the intro stops at its capped 0.5 progress, and then animates the content in, but
     * only while a view is still attached.
     */
    private val logoIntroEndListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (view != null) {
                setupContent(true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Injection must come first because viewModelProvider is read a few lines below.
        AppInitializer.instance?.component?.inject(this)

        val view = inflater.inflate(R.layout.viewcontroller_splash, container, false).also {
            progressBar = it.findViewById(R.id.splashProgressBar)
        }
        // The seed runs only while cachedLoggedIn is null, so a recreated view reusing the same
        // view model keeps its value and does not call updatePrompt again.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(OnboardingViewModel::class.java).also {
            if (it.cachedLoggedIn == null) {
                it.cachedLoggedIn = showAnimation
                it.updatePrompt()
            }
        }

        viewModel.events.observe(this, OnboardingObserver(this, 0))
        viewModel.promptVisible
            .observe(this) { isVisible ->
                if (isVisible) {
                    // setupContent can also be reached from the logo intro's end listener and from
                    // onAttach, so the content setup may run more than once.
                    setupContent(true)
                }
            }
        return view
    }

    /**
     * Only pauses the intro; onActivityResumed calls playLogoIntro, which picks up from whatever
     * progress was reached.
     */
    override fun onActivityPaused(activity: Activity) {
        view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.pauseAnimation()
    }

    override fun onActivityResumed(activity: Activity) {
        playLogoIntro()
    }

    /**
     * promptShown is set at the end of setupContent, so once the content has been shown, a later
     * attach restores the end state instead of replaying the intro.
     */
    override fun onAttach(view: View) {
        if (viewModel.promptShown) {
            setupContent(false)
        } else {
            playLogoIntro()
        }
    }

    override fun onRestoreViewState(view: View, savedViewState: Bundle) {
        playLogoIntro()
    }

    /**
     * Returns true when the result has been handled. A result from
     * app.onboarding3.OnboardingFragment hides onboarding only if it is RESULT_OK and books exist;
     * otherwise it is left unhandled. OnboardingIntroController hides onboarding whatever the
     * result code.
     */
    override fun handleActivityResult(target: BaseController?, resultCode: Int, data: Intent?): Boolean {
        if (target is app.onboarding3.OnboardingFragment && resultCode == Activity.RESULT_OK) {
            val viewModel = viewModel
            if (!AppComponent2.current().booksProvider.hasBooks()) {
                return false
            }

            viewModel.hideOnboarding()
            return true
        }

        if (target is OnboardingIntroController) {
            viewModel.hideOnboarding()
            return true
        }

        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        with(viewModel) {
            // Any other request code, or a result other than RESULT_OK, is ignored.
            if (requestCode == 30000 && resultCode == Activity.RESULT_OK) {
                updatePrompt()
                // A zero delay still queues hideRunnable for a later pass of the handler's loop
                // instead of running it inline.
                handler.postDelayed(hideRunnable, 0)
                // A Service parcelled under "extra_created_service" counts as newly created.
                if (data?.getParcelableExtra<Service>("extra_created_service") != null) {
                    onServiceCreated()
                } else {
                    // No service came back, so synchronize the active one instead
                    OnboardingManager.instance.fetchStatus(
                        AppComponent2.current().serviceManager.activeService,
                        disposables,
                        StatusObserver(this)
                    )
                }
            }
        }
    }

    /**
     * Start play logo intro animation
     */
    fun playLogoIntro() {
        // Without a view or the overlay there is nothing to play, so the method returns.
        val lottie = view?.run {
            findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)
        } ?: return

        // Only the first half of the animation is the intro; playback ends at 0.5, which triggers
        // logoIntroEndListener.
        lottie.setMaxProgress(0.5f)

        // At progress 0 the intro starts fresh. The listener is removed before it is added, so
        // repeated calls from resume, restore and attach never register it twice.
        if (0f == lottie.progress) {
            view?.run {
                findViewById<LottieAnimationView>(R.id.logo_lottie_overlay).removeAnimatorListener(logoIntroEndListener)
                findViewById<LottieAnimationView>(R.id.logo_lottie_overlay).addAnimatorListener(logoIntroEndListener)
                findViewById<LottieAnimationView>(R.id.logo_lottie_overlay).playAnimation()
            }
        } else if (lottie.progress >= 0.5f) {
            // set progress to end of first part
            lottie.pauseAnimation()
            lottie.progress = 0.5f
        } else if (!lottie.isAnimating) {
            lottie.resumeAnimation()
        }
    }

    /**
     * Adds in all the listener on the UI and start the UI animation
     */
    fun setupContent(animate: Boolean) {
        // Does nothing while no view is attached.
        val view = view ?: return
        view.findViewById<TextView>(R.id.splash_text).text = view.resources.getString(R.string.onboarding_splash_text)

        // The HTML string becomes a Spannable so URLSpanNoUnderline.stripUnderlines can restyle
        // its link spans in place.
        val signInText = Html.fromHtml(this.view?.resources?.getString(R.string.onboarding_have_an_account_sign_in)) as Spannable
        URLSpanNoUnderline.stripUnderlines(signInText)

        view.findViewById<TextView>(R.id.onboarding_sign_in_button).text = signInText
        // The movement method makes the link spans clickable and sends their clicks to
        // UiEventHandler.
        view.findViewById<TextView>(R.id.onboarding_sign_in_button).movementMethod = ClickableLinkMovementMethod.create(UiEventHandler(this))

        view.findViewById<View>(R.id.onboarding_get_started_button).setOnClickListener(ViewClickDispatcher(this))

        if (animate) {
            // The logo shrinks from 1.0 to 0.85 in 150 ms.
            val propScaleDownX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.85f)
            val propScaleDownY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.85f)

            val logoAnimator = ObjectAnimator
                .ofPropertyValuesHolder(view.findViewById<LinearLayout>(R.id.logo_container), propScaleDownX, propScaleDownY)
                .setDuration(150)

            // Keep logo top aligned
            view.findViewById<LinearLayout>(R.id.logo_container).pivotY = 0f

            // The timeline is staggered by start delays even though playTogether starts all five
            // at once. The button scales from 0.6 and fades in from 30 to 230 ms. The sign-in link
            // fades in from 150 to 300 ms, then the splash text fades in from 300 to 450 ms.
            val propX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.6f, 1.0f)
            val propY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.6f, 1.0f)
            val buttonAnimator = ObjectAnimator
                    .ofPropertyValuesHolder(view.findViewById<MaterialButton>(R.id.onboarding_get_started_button), propX, propY)
                    .setDuration(200)
                .also {
                    it.startDelay = 30
                }

            val buttonFadeInAnimator = ObjectAnimator
                .ofFloat(view.findViewById<MaterialButton>(R.id.onboarding_get_started_button), View.ALPHA, 0f, 1f)
                .setDuration(200)
                .also {
                    it.startDelay = 30
                }

            val inSignTextAnimator = ObjectAnimator
                .ofFloat(view.findViewById<View>(R.id.onboarding_sign_in_button), View.ALPHA, 0f, 1f)
                .setDuration(150)
                .also {
                    it.startDelay = 150
                }

            val inSplashTextAnimator = ObjectAnimator
                .ofFloat(view.findViewById<View>(R.id.splash_text), View.ALPHA, 0f, 1f)
                .setDuration(150)
                .also {
                    it.startDelay = 300
                }

            AnimatorSet().also { set ->
                set.playTogether(
                    logoAnimator,
                    buttonAnimator,
                    buttonFadeInAnimator,
                    inSignTextAnimator,
                    inSplashTextAnimator
                )
                // This interpolator is applied to every child animator in the set.
                set.interpolator = DecelerateInterpolator()
                set.start()
            }
        } else {
            // Immediately show start screen without animations
            view.findViewById<LinearLayout>(R.id.logo_container).apply {
                // These values match the end state of the animated branch. The one difference is
                // pivotX, which is set to half the real display width, for example 540 on a
                // display 1080 pixels wide.
                scaleX = 0.85f
                scaleY = 0.85f
                pivotY = 0f
                pivotX = UiUtils.getRealDisplaySize(context).x / 2f
            }

            view.findViewById<MaterialButton>(R.id.onboarding_get_started_button)?.apply {
                scaleX = 1f
                scaleY = 1f
                alpha = 1f
            }

            view.findViewById<View>(R.id.onboarding_sign_in_button).alpha = 1f
            view.findViewById<View>(R.id.splash_text).alpha = 1f
        }

        // Marks the content as shown, so a later onAttach takes the non-animated path.
        viewModel.promptShown = true
    }
}

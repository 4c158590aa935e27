/*
 * Controller for the onboarding-finished banner. The got-it button and the toolbar close icon both
 * leave through onBackPressed, and the screen is tracked when the view is created.
 * measureDialogSize reads laid-out views and mToolbar, so onCreateView has to run before it.
 */
package app.onboarding

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.articles.BaseController
import app.articles.PointListener
import app.ui.UiUtils
import analytics.ScreenTracker
import com.evsanor.dravino.android.china.R

open class OnboardingFinishedFragment : BaseController, PointListener {

    constructor(bundle: Bundle?) : super(bundle)

    /**
     * The tag is ignored, so this constructor behaves like the bundle one with a null bundle.
     */
    constructor(tag: String?) : super(null)

    override fun measureDialogSize(availableHeight: Int, outSize: Point) {
        view?.apply {
            outSize.x = resources.getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width)
            // Height sums the center layout, toolbar and button heights plus 150 dp in pixels;
            // with no view, outSize is left unchanged.
            outSize.y = (findViewById<View>(R.id.centerLinearLayout) as ViewGroup).height + mToolbar.height +
                    findViewById<View>(R.id.got_it_button).height + UiUtils.dpToPx(150)
        }
    }

    lateinit var mToolbar: Toolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.onboarding_finished_banner, container, false)

        view.findViewById<Button>(R.id.got_it_button).setOnClickListener {
            onBackPressed()
        }

        mToolbar = view.findViewById(R.id.toolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_close)
        mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        ScreenTracker.track(this)

        return view
    }
}

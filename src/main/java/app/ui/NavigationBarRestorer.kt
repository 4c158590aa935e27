package app.ui

import android.view.View
import android.view.ViewGroup
import app.articles.OnboardingFragment
import com.bluelinelabs.conductor.Controller
import com.evsanor.dravino.android.MainActivity
import com.evsanor.dravino.android.china.R

class NavigationBarRestorer(val router: OnboardingFragment) : Controller.LifecycleListener() {

    override fun preDestroyView(controller: Controller, view: View) {
        // Runs as the start screen goes away. The listener removes itself, so the navigation bar
        // is shown again only once.
        router.removeLifecycleListener(this)
        val activity = controller.activity as MainActivity
        activity.findViewById<ViewGroup>(R.id.navigation_bar_container).visibility = View.VISIBLE
    }

}

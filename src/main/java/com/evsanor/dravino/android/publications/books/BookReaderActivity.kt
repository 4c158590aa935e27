/*
 * Runs a book reader screen as an activity that attaches a Conductor router to a container view.
 * The root controller comes from the app navigator's factory and is built from the launching
 * intent's extras. The router is created in onCreate. It is then handed out as both the current
 * and the root router, and walked on configuration changes so each BaseController in the back
 * stack gets the new configuration. A change listener finishes the activity once a completed
 * change leaves the back stack empty.
 */
package com.evsanor.dravino.android.publications.books

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.dravino.android.china.R
import app.articles.BaseController
import di.AppComponent
import app.navigation.NavigationHost
import app.ui.ReaderBaseActivity

class BookReaderActivity : ReaderBaseActivity(), NavigationHost {

  @Suppress("DEPRECATION")
  override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
    // Forwards straight to the platform's deprecated result callback, which is why the deprecation
    // warning is suppressed.
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun getCurrentRouter(): Router? = router

  override fun getRootRouter(): Router? = router

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // The non-null assertion relies on onCreate having attached the router already. Controllers
    // that are not BaseController are skipped.
    router!!.backstack.forEach {
      val controller = it.controller
      if (controller is BaseController) controller.onConfigurationChanged(newConfig)
    }
  }

  /**
   * Null until onCreate attaches it, so the overrides above return null if called earlier.
   */
  var router: Router? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_book_reader)

    // The status bar colour is set from a resource each time the activity is created.
    window?.let { w -> w.statusBarColor = ContextCompat.getColor(this, R.color.book_reader_view_status_bar) }
    val container = findViewById<ViewGroup>(R.id.main_viewcontroller_container)

    // Passing savedInstanceState lets Conductor restore its back stack after the activity is
    // recreated.
    router = Conductor.attachRouter(this, container, savedInstanceState)

    // Only onChangeCompleted does work; the started callback is left empty.
    val listener = object : ControllerChangeHandler.ControllerChangeListener {
      override fun onChangeCompleted(
              to: Controller?,
              from: Controller?,
              isPush: Boolean,
              container: ViewGroup,
              handler: ControllerChangeHandler,
      ) {
        // Close the reader once no controller is left in the back stack
        if ((router?.backstackSize ?: 0) == 0) {
          finish()
        }
      }

      override fun onChangeStarted(
              to: Controller?,
              from: Controller?,
              isPush: Boolean,
              container: ViewGroup,
              handler: ControllerChangeHandler,
      ) {
      }
    }
    // The listener is added before the root is set, so it also sees the first change.
    router!!.addChangeListener(listener)

    val navigator = AppComponent.current().navigator

    val params = intent.extras

    // The extras may be null if the intent carried none, and they are passed to the factory as
    // they are.
    val controller = navigator.viewControllerFactory.openReader(params)
            .apply {
              // RETAIN_DETACH keeps the controller's view when the controller is detached instead
              // of releasing it.
              retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
            }
    router?.setRoot(RouterTransaction.with(controller))
  }

  override fun shouldLockPortrait(): Boolean = false

}

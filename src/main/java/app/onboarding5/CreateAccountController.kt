package app.onboarding5

import android.os.Bundle
import android.view.ViewGroup
import app.articles.BaseController

/**
 * The create-account step: its form sits in [container], and [confirm] sends it once the user
 * agrees in the confirmation dialog (DialogActionListener kind 3). TaskRunnable (kind 12) tracks the
 * screen and lays the form out again.
 */
abstract class CreateAccountController(args: Bundle?) : BaseController(args) {
    val container: ViewGroup?
        get() = view as? ViewGroup

    abstract fun confirm()
}

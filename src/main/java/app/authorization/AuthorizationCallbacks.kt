/*
 * Forwards device authorization progress events to the controller, showing its message-less
 * progress dialog and dismissing it afterward.
 */
package app.authorization

import app.auth.DeviceAuthorization

class AuthorizationCallbacks(
    val controller: AuthorizationController
) : DeviceAuthorization.ProgressListener {
    override fun showProgress() {
        controller.showProgressDialog(null)
    }

    override fun hideProgress() {
        controller.dismissProgressDialog()
    }
}

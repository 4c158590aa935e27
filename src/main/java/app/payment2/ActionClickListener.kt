/*
 * Turns a fixed action code, chosen when the listener is built, into one navigation step for the
 * payment options screen. Every route goes through the controller's router or activity and the
 * app-wide user settings from AppComponent. Codes 0 to 4 are matched directly; any other code,
 * such as the 5 set on the single-issue row, falls to the purchase preview branch.
 */
package app.payment2

import android.os.Bundle
import android.view.View
import app.di3.AppComponent
import com.evsanor.dravino.android.core.GetIssuesResponse

class ActionClickListener(
        val controller: PaymentOptionsController,
        val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                controller.finish()
            }

            1 -> {
                if (controller.router != null) {
                    // Skipped when the controller has no router; the service comes from the issues
                    // response or is null.
                    AppComponent.current().userSettings.pushSubscriptionList(controller.router, controller.issuesResponse?.service, null, null, -1)
                }
            }

            2 -> {
                AppComponent.current().userSettings.openSearch(controller.getActivityRouter(),  null)
                // Unlike code 3, this always finishes the controller after opening search.
                controller.finish()
            }

            3 -> {
                if (AppComponent.current().appConfiguration.featureSet.searchEnabled) {
                    AppComponent.current().userSettings.openSearch(controller.getActivityRouter(),  null)
                    // Search opens only when the feature is enabled; with no router, nothing is
                    // popped.
                    controller.router?.popCurrentController()
                }
            }

            4 -> {
                AppComponent.current().userSettings.openHomeForResult(controller.activity, 2004)
            }

            else -> {
                // Proceeds only if ensureLoggedIn returns true; the bundle carries the issues
                // response and an explicit null billing info.
                if (controller.ensureLoggedIn()) {
                    val userSettings = AppComponent.current().userSettings
                    val router = controller.router
                    val issuesResponse: GetIssuesResponse? = controller.issuesResponse
                    val bundle = Bundle()
                    bundle.putParcelable("get_issues_response", issuesResponse)
                    bundle.putParcelable("billing_info", null)
                    userSettings.pushDocumentPreview(router, bundle, 2000)
                }
            }
        }
    }
}

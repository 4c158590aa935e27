/*
 * Click listener whose behaviour is picked by its type. IxnotorController gives type 0 to the
 * toolbar navigation button and type 1 to the status view's button, passing itself so the handler
 * can reach its router and view model.
 */
package ixnotor;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

import nn.Intrinsics;
import session.SessionSource;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final IxnotorController controller;

    @Override
    public final void onClick(View view) {
        // Type 0 asks the router to handle back and does nothing if the controller has no router;
        // any other type reloads the view model.
        switch (type) {
            case 0: {
                Controller owner = this.controller;
                Router router = owner.getRouter();
                if (router != null) {
                    router.handleBack();
                }
                return;
            }
            default: {
                IxnotorController owner = this.controller;
                SessionSource sessionSource = owner.viewModel;
                // viewModel is set in onCreateView, so a click arriving before that throws instead
                // of loading.
                if (sessionSource == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                sessionSource.load();
                return;
            }
        }
    }

    public ClickHandler(IxnotorController controller, int type) {
        this.type = type;
        this.controller = controller;
    }
}

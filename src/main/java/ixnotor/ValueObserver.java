/*
 * LiveData observer whose type picks its reaction. Type 0 shows an alert dialog on the
 * controller's activity for a non-null ErrorEvent. Any other type shows a progress dialog when the
 * value is Boolean.TRUE and dismisses it otherwise. IxnotorController registers both types on its
 * view model's data.
 */
package ixnotor;

import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Controller;

import app.articles.BaseController;
import app.common.ErrorEvent;
import nn.Intrinsics;
import app.ui.UiUtils;

public final class ValueObserver implements Observer {
    public final int type;
    public final IxnotorController controller;

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0: {
                Controller owner = this.controller;
                ErrorEvent event = (ErrorEvent) obj;
                // A null event is ignored, so no alert is shown.
                if (event != null) {
                    UiUtils.showAlertDialog(event, owner.getActivity());
                }
                return;
            }
            default: {
                BaseController owner = this.controller;
                Boolean show = (Boolean) obj;
                // Only Boolean.TRUE shows the dialog; FALSE or any other value dismisses it.
                if (Intrinsics.areEqual(show, Boolean.TRUE)) {
                    owner.showProgressDialog(null, true);
                } else {
                    owner.dismissProgressDialog();
                }
                return;
            }
        }
    }

    public ValueObserver(IxnotorController controller, int type) {
        this.type = type;
        this.controller = controller;
    }
}

/*
 * Waits for a router change whose incoming controller resolves to the owning authorization
 * controller, then detaches itself from the router and pops that owner off the owner's own router.
 * The start callback only checks its arguments.
 */
package app.authorization;

import android.view.ViewGroup;

import app.articles.BaseController;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;

import nn.h_2;

public final class ControllerTransitionListener implements ControllerChangeHandler.ControllerChangeListener {
    public final AuthorizationController owner;
    public final Router router;

    public ControllerTransitionListener(AuthorizationController owner, Router router) {
        this.owner = owner;
        this.router = router;
    }

    @Override
    public void onChangeCompleted(Controller controller, Controller controller2, boolean isPush, ViewGroup container,
            ControllerChangeHandler handler) {
        h_2.e(container, "container");
        h_2.e(handler, "handler");
        // Matching is by identity on the result of asBase(), so only a change into this exact
        // owner triggers the pop.
        if ((controller2 instanceof BaseController) && ((BaseController) controller2).asBase() == this.owner) {
            // Removing the listener first means it acts at most once for each registration.
            this.router.removeChangeListener(this);
            // Any NullPointerException raised while getting the owner's router or popping is
            // caught and ignored.
            try {
                Controller ownerController = this.owner;
                ownerController.getRouter().popController(ownerController);
            } catch (NullPointerException unused) {
            }
        }
    }

    @Override
    public void onChangeStarted(Controller controller, Controller controller2, boolean isPush, ViewGroup container,
            ControllerChangeHandler handler) {
        h_2.e(container, "container");
        h_2.e(handler, "handler");
    }
}

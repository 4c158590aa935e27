/*
 * Maps clicks on gallery views to controller actions: step one image back, step one image forward,
 * or close the gallery controller.
 */
package app.ui;

import android.view.View;

import app.articles.BaseController;

import kotlin.jvm.internal.Intrinsics;

public final class ViewClickListener implements View.OnClickListener {
    /**
     * 0 steps back, 1 steps forward, and any other value closes the controller.
     */
    public final int action;
    public final ArticleImageGalleryController controller;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ArticleImageGalleryController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.navigateBy(-1);
                return;
            }
            case 1: {
                ArticleImageGalleryController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.navigateBy(1);
                return;
            }
            default: {
                // Assigning to BaseController compiles only because the gallery controller is one;
                // finish is called through that type.
                BaseController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.finish();
                return;
            }
        }
    }

    public ViewClickListener(ArticleImageGalleryController controller, int action) {
        this.action = action;
        this.controller = controller;
    }
}

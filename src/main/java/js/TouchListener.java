package js;

import android.view.MotionEvent;
import android.view.View;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;

/**
 * A touch on the text view page means the reader is busy with it: pending gesture hints wait.
 * The touch itself goes on to the web view.
 */
public class TouchListener implements View.OnTouchListener {
    public final ArticleHtmlController controller;

    public TouchListener(ArticleHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            controller.handler.removeCallbacks(controller.hideTimeout);
            if (controller.articleView instanceof ArticleHtmlWebViewRoot) {
                ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) controller.articleView;
                if (root.tooltips != null) {
                    root.tooltips.cancelRefresh();
                }
            }
        }
        return false;
    }
}

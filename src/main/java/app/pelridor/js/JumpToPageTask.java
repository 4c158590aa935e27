/*
 * Tells the page script to jump to the current issue's page number, which is read when the task
 * runs rather than when it is created.
 */
package app.pelridor.js;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public class JumpToPageTask implements Runnable {

    public final ArticleHtmlController bridge;

    public JumpToPageTask(ArticleHtmlController bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.runJavaScript(String.format("TextViewAPI.jumptoPage(%s)", bridge.currentIssue.currentPageNumber));
    }
}

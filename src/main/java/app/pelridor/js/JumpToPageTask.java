package app.pelridor.js;

import com.evsanor.dravino.android.reading.pelridor.SectionEntry;

public class JumpToPageTask implements Runnable {

    public final SectionEntry bridge;

    public JumpToPageTask(SectionEntry bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // The current page is read when the task runs, not when the task was created.
        bridge.runJavaScript(String.format("TextViewAPI.jumptoPage(%s)", bridge.currentIssue.currentPage));
    }
}

/*
 * Receives values as an RxJava Consumer, and processing results from an issue-order helper, and
 * reports each one to the page script through the controller's runJavaScript. The mode given at
 * construction decides which script call a value becomes. Mode 3 is the only branch that starts
 * work of its own. It fills in the order helper's state, registers a mode-7 instance of this class
 * and an IssuesCallback as listeners, and then starts the order.
 */
package app.pelridor.js;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import app.common.IssueOrderHelper;
import app.di3.AppComponent2;
import app.article.model.LabeledDate;
import app.navigation.Navigator2;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class BridgeCallback implements io.reactivex.functions.Consumer, IssueOrderHelper.ProcessingListener {

    public final int mode;
    public final ArticleHtmlController bridge;

    @Override
    public void accept(Object value) {
        switch (this.mode) {
            case 0:
                // The Boolean is stored in featureEnabled and also fills the format, so true
                // yields translation:true in the script.
                this.bridge.runJavaScript(String.format("TextViewAPI.ActionsConfig( {actionsSupported:{ translation:%s  }})", this.bridge.featureEnabled = ((Boolean) value).booleanValue()));
                return;
            case 1:
                ArticleHtmlController sectionEntry1 = this.bridge;
                sectionEntry1.runJavaScript(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', %s)", sectionEntry1.currentIssue.getCid(), this.bridge.currentIssue.getCatalogId(), this.bridge.serializeAppConfigs((List) value)));
                return;
            case 2:
                // Same profile call as mode 1, with an empty array in place of the serialized
                // config list.
                this.bridge.runJavaScript(String.format("TextViewAPI.analyticProfile('cid=%s&issueDateString=%s', [])", this.bridge.currentIssue.getCid(), this.bridge.currentIssue.getCatalogId()));
                return;
            case 3:
                ArticleHtmlController sectionEntry3 = this.bridge;
                LabeledDate trendInfo = (LabeledDate) value;
                Objects.requireNonNull(sectionEntry3);
                // TextUtils.isEmpty also treats a null label as empty; that case skips the order
                // and reports the purchase as not completed.
                if (!TextUtils.isEmpty(trendInfo.label)) {
                    IssueOrderHelper helper = AppComponent2.current().createActivityHelper(Navigator2.getActivity(sectionEntry3.hostContext));
                    String str = trendInfo.label;
                    Date date = trendInfo.date;
                    Service service = sectionEntry3.service;
                    IssueOrderHelper.OrderState orderState = helper.orderState;
                    orderState.issueId = str;
                    orderState.issueDate = new IssueDateInfo(date);
                    orderState.service = service;
                    orderState.skipMessageQueue = true;
                    // Mode 7 matters here only for onProcessingDone; a call to its accept would
                    // fall to the default branch.
                    helper.processingListener = new BridgeCallback(sectionEntry3, 7);
                    helper.orderListener = new IssuesCallback(sectionEntry3);
                    helper.startOrder();
                    return;
                }
                sectionEntry3.runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
                return;
            case 4:
                this.bridge.runJavaScript("TextViewAPI.PurchaseComplete(false,0)");
                return;
            case 5:
                ArticleHtmlController sectionEntry5 = this.bridge;
                sectionEntry5.runJavaScript(String.format("TextViewAPI.analyticProfile('getConfiguration', %s)", sectionEntry5.serializeAppConfigs((List) value)));
                return;
            default:
                // Covers every mode not listed above, sending the configuration call with an empty
                // array.
                this.bridge.runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
                return;
        }
    }

    @Override
    public void onProcessingDone(boolean success) {
        ArticleHtmlController sectionEntry = this.bridge;
        Objects.requireNonNull(sectionEntry);
        // A failed processing run sends nothing, so the page only ever hears
        // PurchaseComplete(true,0) from this method.
        if (success) {
            sectionEntry.runJavaScript("TextViewAPI.PurchaseComplete(" + success + ",0)");
        }
    }

    public BridgeCallback(ArticleHtmlController entry, int mode) {
        this.mode = mode;
        // Every mode, including unlisted ones, stores the controller.
        switch (mode) {
            default:
                this.bridge = entry;
                return;
        }
    }
}

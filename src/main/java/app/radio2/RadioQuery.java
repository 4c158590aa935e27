/*
 * Looks up newspaper_radio rows whose SERVICE_ID and ISSUE_ID match the account id and the item's
 * issue id, using the base class's timed query on the app database.
 */
package app.radio2;

import android.database.Cursor;

import app.data.TaskExecutorBase;
import app.di3.AppComponent2;

import app.radio.RadioPreviewItem;

public final class RadioQuery
		extends TaskExecutorBase {

	public static Cursor queryRadio(long accountId, RadioPreviewItem item) {
		return queryWithTiming(
				AppComponent2.current().draviNoApp.getDatabase(),
				"newspaper_radio",
				null,
				"SERVICE_ID=? AND ISSUE_ID=?",
				new String[]{String.valueOf(accountId), item.issueId},
				null);
	}

	protected RadioQuery() {
		super(0);
	}
}

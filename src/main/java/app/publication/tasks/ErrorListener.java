/*
 * Receives the text of an error element; it only requires the held GiftState to be non-null and
 * otherwise ignores the text.
 */
package app.publication.tasks;

import android.sax.EndTextElementListener;

import java.util.Objects;

public class ErrorListener implements EndTextElementListener {
	public final GiftApi.GiftState state;

	public ErrorListener(GiftApi.GiftState state) {
		this.state = state;
	}

	@Override
	public void end(String str) {
		Objects.requireNonNull(state);
		Objects.requireNonNull(state);
	}
}

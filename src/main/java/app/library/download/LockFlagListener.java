/*
 * SAX end-text listener that sets isLocked on whichever library item the shared MutableValue holds
 * when the element closes, so a single handler can serve many items in turn.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import app.common.MutableValue;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public class LockFlagListener implements EndTextElementListener {
    public final MutableValue<MyLibraryItem> holder;

	public LockFlagListener(LibraryManager manager, MutableValue<MyLibraryItem> holder) {
		this.holder = holder;
	}

	@Override
	public void end(String body) {
		// Only the exact text "1" sets the flag, and any other body clears it. Nothing happens
		// while the holder is empty.
		if (holder.value != null)
			holder.value.isLocked = "1".equals(body);

	}
}

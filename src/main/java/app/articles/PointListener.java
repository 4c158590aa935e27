package app.articles;

import android.graphics.Point;

/**
 * A controller shown in a dialog window that sizes the dialog: given the height available, it
 * writes the size it wants into outSize.
 */
public interface PointListener {
	void measureDialogSize(int availableHeight, Point outSize);
}

package app.articles;

import android.graphics.Point;

/**
 * Callback for a Point that changed, passed with its integer key.
 */
public interface PointListener {
	void onPointChanged(int key, Point value);
}

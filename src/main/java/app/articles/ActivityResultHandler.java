/*
 * Declares a callback that hands an activity result to a handler for a controller.
 */
package app.articles;

import android.content.Intent;

public interface ActivityResultHandler {
	boolean handleActivityResult(BaseController controller, int requestCode, Intent data);
}

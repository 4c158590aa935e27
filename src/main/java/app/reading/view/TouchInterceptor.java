/*
 * Single-method hook that receives a MotionEvent and answers with a boolean.
 */
package app.reading.view;

import android.view.MotionEvent;

public interface TouchInterceptor {

    boolean intercept(MotionEvent event);
}

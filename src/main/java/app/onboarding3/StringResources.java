/*
 * Helper that looks up a string resource by id through the activity's resources and appends the
 * text to the given list.
 */
package app.onboarding3;

import android.app.Activity;

import java.util.ArrayList;

public final class StringResources {
   public static void addString(Activity activity, int resId, ArrayList list) {
      String text = activity.getResources().getString(resId);
      list.add(text);
   }
}

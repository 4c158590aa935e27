/*
 * Reacts to the outcome of a Glide image request for a RadioListenController's toolbar. A failed
 * load switches the toolbar from the masthead image to the text title, while a successful load
 * changes nothing here. Both callbacks return false, so Glide still goes on to update the target
 * as it normally would.
 */
package app.radio.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import kotlin.jvm.internal.Intrinsics;

public final
class ImageLoadListener implements RequestListener {

  public final RadioListenController owner;

  @Override // com.bumptech.glide.request.RequestListener
  public boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
    Intrinsics.checkNotNullParameter(obj, "model");
    Intrinsics.checkNotNullParameter(target, "target");
    TextView textView = owner.toolbarTitle;
    // Either toolbar view may be null, so each is checked before use.
    if (textView != null) {
      // 0 is View.VISIBLE, so the text title stands in for the missing image.
      textView.setVisibility(0);
    }
    ImageView imageView = owner.toolbarMasthead;
    if (imageView != null) {
      // 8 is View.GONE, so the masthead takes no layout space.
      imageView.setVisibility(8);
    }
    return false;
  }

  @Override // com.bumptech.glide.request.RequestListener
  public boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
    Intrinsics.checkNotNullParameter(obj2, "model");
    Intrinsics.checkNotNullParameter(target, "target");
    Intrinsics.checkNotNullParameter(dataSource, "dataSource");
    // A loaded image needs no change here; returning false lets Glide hand it to the target.
    return false;
  }

  public ImageLoadListener(RadioListenController radioListenController) {
    super();
    owner = radioListenController;
  }
}

/*
 * Builds an onboarding grid cell entirely in code. The cell is a vertical, bottom-aligned
 * LinearLayout holding a rounded image container and a two-line name label below it. The container
 * stacks the publication image under an overlay that carries a small subscribe button; the
 * container, overlay and button duplicate their parent's state, so their selectors follow the
 * cell's pressed and selected state. The image has two modes. configureImage shows the shared
 * placeholder centred at a fixed minimum height. setBitmap switches to the issue bitmap and raises
 * the custom state_with_image drawable state. resetState returns a recycled cell to placeholder
 * mode, and prepareAnimation hides the name while an outside animator runs.
 */
package com.evsanor.dravino.android.onboarding.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

import app.animation.AnimatorHook;
import app.onboarding6.LogoWatermarkDrawable;
import app.onboarding6.PressScaleAnimator;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.RoundCornerStyle;
import app.ui.UiUtils;

import com.evsanor.dravino.android.view.PRImageView;
import com.evsanor.dravino.android.view.RoundedFrameLayout;

import u.b.k.v_2;
import u.h.p.r;

public final class PublicationCell extends LinearLayout
    implements AnimatorHook {

  /**
   * Holds no state; the constructor ignores its marker argument.
   */
  public static final Companion Companion = new Companion(null);

  /**
   * One instance shared by every cell. Changing its alpha or targetWidth changes the placeholder
   * everywhere.
   */
  public static final LogoWatermarkDrawable placeholderDrawable;
  /**
   * Read once from dimens and used both as the image's maximum height and as its minimum height in
   * placeholder mode.
   */
  public final int imageHeight;
  /**
   * Change this only through setHasIssueImage, so the drawable state is refreshed.
   */
  public boolean hasIssueImage;

  public RoundedFrameLayout imageContainer;

  public PRImageView image;

  public FrameLayout imageOverlay;

  public TextView name;

  public AppCompatImageView subscribeButton;

  public PressScaleAnimator pressAnimationHandler;

  /**
   * A one-element state set that onCreateDrawableState merges in while an issue image is shown.
   */
  public final int[] stateWithImage;

  public PublicationCell(Context context) {
    // Mask 2 tells the marker constructor to pass a null attribute set.
    this(context, null, 2, null);
  }

  public PublicationCell(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // A null context throws here, before any child view is built.
    if (context == null) {
      Intrinsics.checkNotNullParameter(null, "context");
      throw null;
    }
    this.imageHeight = context.getResources().getDimensionPixelOffset(R.dimen.onboarding_grid_cell_image_height);
    this.pressAnimationHandler = new PressScaleAnimator(this, 0.95f);
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.BOTTOM);
    RoundedFrameLayout createRoundedFrameLayout = new RoundedFrameLayout(getContext());
    // The overlay's parent is this container and the button's parent is the overlay, so each level
    // must duplicate its parent's state for the cell's pressed and selected state to reach the
    // button.
    createRoundedFrameLayout.setDuplicateParentStateEnabled(true);
    createRoundedFrameLayout.setCornerRadius(UiUtils.dpToPx(5), RoundCornerStyle.RadiusUnit.ABSOLUTE);
    this.imageContainer = createRoundedFrameLayout;
    PRImageView image = new PRImageView(getContext());
    image.setNeedFillVertically(false);
    image.setMaxHeight(this.imageHeight);
    image.setBackgroundColor(u.h.i.a.a(getContext(), R.color.publication_onboarding_image_bg));
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
    image.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
    this.image = image;
    RoundedFrameLayout roundedFrameLayout = this.imageContainer;
    // These null checks cannot fail here, because each field was assigned a new view just above.
    if (roundedFrameLayout == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
      throw null;
    }
    PRImageView pRImageView = this.image;
    if (pRImageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("image");
      throw null;
    }
    roundedFrameLayout.addView(pRImageView);
    FrameLayout frameLayout = new FrameLayout(getContext());
    frameLayout.setDuplicateParentStateEnabled(true);
    frameLayout.setBackgroundResource(R.drawable.publication_card_image_overlay_selector);
    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    this.imageOverlay = frameLayout;
    RoundedFrameLayout roundedFrameLayout2 = this.imageContainer;
    if (roundedFrameLayout2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
      throw null;
    }
    FrameLayout frameLayout2 = this.imageOverlay;
    if (frameLayout2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageOverlay");
      throw null;
    }
    roundedFrameLayout2.addView(frameLayout2);
    AppCompatImageView appCompatImageView = new AppCompatImageView(getContext());
    appCompatImageView.setDuplicateParentStateEnabled(true);
    appCompatImageView.setBackgroundResource(R.drawable.publication_subscribe_bg_selector);
    appCompatImageView.setImageResource(R.drawable.publication_subscribe_selector);
    appCompatImageView.setScaleType(ImageView.ScaleType.CENTER);
    this.subscribeButton = appCompatImageView;
    // setElevation exists only from API 21, so older devices draw the container and button without
    // shadows.
    if (Build.VERSION.SDK_INT >= 21) {
      RoundedFrameLayout roundedFrameLayout3 = this.imageContainer;
      if (roundedFrameLayout3 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
        throw null;
      }
      roundedFrameLayout3.setElevation(UiUtils.dpToPx(6));
      appCompatImageView.setElevation(UiUtils.dpToPx(8));
    }
    // A 32dp square button sits in the overlay's bottom-left corner with 10dp margins from the
    // bottom and left edges.
    int buttonSize = UiUtils.dpToPx(32);
    int buttonMargin = UiUtils.dpToPx(10);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize);
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.bottomMargin = buttonMargin;
    layoutParams.leftMargin = buttonMargin;
    appCompatImageView.setLayoutParams(layoutParams);
    FrameLayout frameLayout3 = this.imageOverlay;
    if (frameLayout3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageOverlay");
      throw null;
    }
    AppCompatImageView appCompatImageView2 = this.subscribeButton;
    if (appCompatImageView2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("subscribeButton");
      throw null;
    }
    frameLayout3.addView(appCompatImageView2);
    RoundedFrameLayout roundedFrameLayout4 = this.imageContainer;
    if (roundedFrameLayout4 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
      throw null;
    }
    roundedFrameLayout4.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
    RoundedFrameLayout roundedFrameLayout5 = this.imageContainer;
    if (roundedFrameLayout5 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
      throw null;
    }
    addView(roundedFrameLayout5);
    // Puts the image in placeholder mode before any bitmap is bound.
    configureImage();
    TextView textView = new TextView(getContext());
    setLTRLayoutDirection(textView);
    // -1 is opaque white, and unit 2 is COMPLEX_UNIT_SP, giving 14sp text.
    textView.setTextColor(-1);
    textView.setTextSize(2, 14.0f);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setTypeface(v_2.a(textView.getContext(), R.font.roboto_medium));
    // Setting minimum and maximum lines to 2 keeps every label two lines tall, so one-line and
    // two-line names line up across the grid. Longer names are cut with an ellipsis at the end.
    textView.setMaxLines(2);
    textView.setMinLines(2);
    // A 4dp-radius shadow, offset 2dp downward, in black at alpha 127 of 255, which is about half
    // opacity.
    textView.setShadowLayer(UiUtils.dpToPx(4), 0.0f, UiUtils.dpToPx(2),
        Color.argb(127, 0, 0, 0));
    this.name = textView;
    TextView textView2 = this.name;
    if (textView2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("name");
      throw null;
    }
    textView2.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
    int sidePadding = UiUtils.dpToPx(4);
    int topPadding = UiUtils.dpToPx(7);
    TextView textView3 = this.name;
    if (textView3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("name");
      throw null;
    }
    textView3.setPadding(sidePadding, topPadding, sidePadding, 0);
    TextView textView4 = this.name;
    if (textView4 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("name");
      throw null;
    }
    addView(textView4);
    // onCreateDrawableState reads this array only while hasIssueImage is true. That cannot happen
    // before this line, because the field starts false and configureImage sets it false again.
    this.stateWithImage = new int[]{R.attr.state_with_image};
  }

  public PublicationCell(Context context, AttributeSet attributeSet, int i,
      kotlin.jvm.internal.DefaultConstructorMarker marker) {
    // Bit 2 of the mask means the attribute set was omitted, so null is used.
    this(context, (i & 2) != 0 ? null : attributeSet);
  }

  public static final LogoWatermarkDrawable getLogoDrawable() {
    // Returns the same instance every cell shows as its placeholder.
    return placeholderDrawable;
  }

  /**
   * Placeholder mode shows the shared drawable centred and unscaled in an image at least
   * imageHeight tall, with bounds not adjusted to content. It clears the issue-image state, so the
   * overlay selectors drop state_with_image. The final jump ends any running drawable transitions
   * at once instead of animating them.
   */
  public final void configureImage() {
    ImageView imageView = this.image;
    if (imageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("image");
      throw null;
    }
    imageView.setAdjustViewBounds(false);
    imageView.setMinimumHeight(this.imageHeight);
    PRImageView pRImageView = this.image;
    if (pRImageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("image");
      throw null;
    }
    pRImageView.setScaleType(ImageView.ScaleType.CENTER);
    AppCompatImageView appCompatImageView = this.image;
    if (appCompatImageView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("image");
      throw null;
    }
    appCompatImageView.setImageDrawable(placeholderDrawable);
    setHasIssueImage(false);
    jumpToCurrentState();
  }

  public final void jumpToCurrentState() {
    jumpDrawablesToCurrentState();
  }

  public final void setLTRLayoutDirection(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    r.h(view, 0);
  }

  /**
   * A null animator throws. The name turns transparent when the animator starts and fades back to
   * opaque over the animator's own duration when it ends. On cancel it becomes opaque at once; the
   * end callback still follows a cancel, so its fade then starts from full alpha and changes
   * nothing.
   */
  @Override
  public void prepareAnimation(final Animator animator) {
    if (animator != null) {
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          getName().setAlpha(1.0f);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          getName().animate().setDuration(animator.getDuration()).alpha(1.0f).start();
        }

        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
          super.onAnimationStart(animation, isReverse);
          getName().setAlpha(0.0f);
        }
      });
    } else {
      Intrinsics.checkNotNullParameter(null, "animator");
      throw null;
    }
  }

  @Override
  public void drawableStateChanged() {
    super.drawableStateChanged();
    this.pressAnimationHandler.animatePress();
  }

  public final boolean getHasIssueImage() {
    return this.hasIssueImage;
  }

  public final PRImageView getImage() {
    PRImageView pRImageView = this.image;
    if (pRImageView != null) {
      return pRImageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("image");
    throw null;
  }

  public final RoundedFrameLayout getImageContainer() {
    RoundedFrameLayout roundedFrameLayout = this.imageContainer;
    if (roundedFrameLayout != null) {
      return roundedFrameLayout;
    }
    Intrinsics.throwUninitializedPropertyAccessException("imageContainer");
    throw null;
  }

  public final int getImageHeight() {
    return this.imageHeight;
  }

  public final FrameLayout getImageOverlay() {
    FrameLayout frameLayout = this.imageOverlay;
    if (frameLayout != null) {
      return frameLayout;
    }
    Intrinsics.throwUninitializedPropertyAccessException("imageOverlay");
    throw null;
  }

  public final TextView getName() {
    TextView textView = this.name;
    if (textView != null) {
      return textView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("name");
    throw null;
  }

  public final PressScaleAnimator getPressAnimationHandler() {
    return this.pressAnimationHandler;
  }

  public final AppCompatImageView getSubscribeButton() {
    AppCompatImageView appCompatImageView = this.subscribeButton;
    if (appCompatImageView != null) {
      return appCompatImageView;
    }
    Intrinsics.throwUninitializedPropertyAccessException("subscribeButton");
    throw null;
  }

  /**
   * When an issue image is shown, one extra slot is reserved so that mergeDrawableStates has room
   * for state_with_image.
   */
  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    if (this.hasIssueImage) {
      int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      mergeDrawableStates(drawableState, this.stateWithImage);
      Intrinsics.checkExpressionValueIsNotNull(drawableState, "drawableState");
      return drawableState;
    }
    int[] drawableState2 = super.onCreateDrawableState(extraSpace);
    Intrinsics.checkExpressionValueIsNotNull(drawableState2, "super.onCreateDrawableState(extraSpace)");
    return drawableState2;
  }

  /**
   * Prepares a recycled cell: tag 0, fully opaque, unselected and back in placeholder mode.
   */
  public final void resetState() {
    setTag(0);
    setAlpha(1.0f);
    setSelected(false);
    configureImage();
  }

  /**
   * A null bitmap throws. Otherwise the image switches to MATRIX scaling with adjustViewBounds on
   * and no minimum height. The constructor's setMaxHeight takes effect only when adjustViewBounds
   * is true, so the height follows the bitmap's aspect ratio, capped at imageHeight.
   */
  public final void setBitmap(Bitmap bitmap) {
    if (bitmap != null) {
      PRImageView pRImageView = this.image;
      if (pRImageView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("image");
        throw null;
      }
      pRImageView.setAdjustViewBounds(true);
      pRImageView.setMinimumHeight(0);
      pRImageView.setScaleType(ImageView.ScaleType.MATRIX);
      pRImageView.setImageBitmap(bitmap);
      setHasIssueImage(true);
      jumpToCurrentState();
      return;
    }
    Intrinsics.checkNotNullParameter(null, "bitmap");
    throw null;
  }

  public final void setHasIssueImage(boolean z) {
    // The drawable state is rebuilt only when the value actually changes.
    if (this.hasIssueImage != z) {
      this.hasIssueImage = z;
      refreshDrawableState();
    }
  }

  /**
   * Only the field reference is replaced; the view already placed in the layout stays where it is.
   */
  public final void setImage(PRImageView pRImageView) {
    if (pRImageView != null) {
      this.image = pRImageView;
    } else {
      Intrinsics.checkNotNullParameter(null, "<set-?>");
      throw null;
    }
  }

  public final void setImageContainer(RoundedFrameLayout roundedFrameLayout) {
    if (roundedFrameLayout != null) {
      this.imageContainer = roundedFrameLayout;
    } else {
      Intrinsics.checkNotNullParameter(null, "<set-?>");
      throw null;
    }
  }

  public final void setImageOverlay(FrameLayout frameLayout) {
    if (frameLayout != null) {
      this.imageOverlay = frameLayout;
    } else {
      Intrinsics.checkNotNullParameter(null, "<set-?>");
      throw null;
    }
  }

  public final void setName(TextView textView) {
    if (textView != null) {
      this.name = textView;
    } else {
      Intrinsics.checkNotNullParameter(null, "<set-?>");
      throw null;
    }
  }

  public final void setPressAnimationHandler(PressScaleAnimator pressAnimationHandler2) {
    if (pressAnimationHandler2 != null) {
      this.pressAnimationHandler = pressAnimationHandler2;
    } else {
      Intrinsics.checkNotNullParameter(null, "<set-?>");
      throw null;
    }
  }

  @Override
  public void setSelected(boolean z) {
    // Only while the cell has no parent, and only on API 21 or later, is the subscribe drawable's
    // child chosen directly: index 0 when selected, 1 otherwise. Attached cells rely on the
    // selected state that super.setSelected propagates.
    if (getParent() == null && Build.VERSION.SDK_INT >= 21) {
      AppCompatImageView appCompatImageView = this.subscribeButton;
      if (appCompatImageView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("subscribeButton");
        throw null;
      }
      Drawable drawable = appCompatImageView.getDrawable();
      if (!(drawable instanceof AnimatedStateListDrawable)) {
        drawable = null;
      }
      AnimatedStateListDrawable animatedStateListDrawable = (AnimatedStateListDrawable) drawable;
      if (animatedStateListDrawable != null) {
        animatedStateListDrawable.selectDrawable(z ? 0 : 1);
      }
    }
    super.setSelected(z);
  }

  public final void setSubscribeButton(AppCompatImageView appCompatImageView) {
    if (appCompatImageView != null) {
      this.subscribeButton = appCompatImageView;
    } else {
      Intrinsics.checkNotNullParameter(null, "<set-?>");
      throw null;
    }
  }

  public static final class Companion {
    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }
  }

  /**
   * A null text throws; otherwise the label's text is set.
   */
  public final void setName(CharSequence charSequence) {
    if (charSequence != null) {
      TextView textView = this.name;
      if (textView != null) {
        textView.setText(charSequence);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("name");
        throw null;
      }
    } else {
      Intrinsics.checkNotNullParameter(null, "name");
      throw null;
    }
  }

  static {
    // The shared placeholder is drawn at alpha 128 of 255, which is about half opacity, with a
    // target width of 64dp.
    LogoWatermarkDrawable drawable = new LogoWatermarkDrawable();
    drawable.setAlpha(128);
    drawable.targetWidth = UiUtils.dpToPx(64);
    placeholderDrawable = drawable;
  }
}

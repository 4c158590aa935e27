/*
 * An image view that starts invisible and becomes visible when an image is set through
 * setImageBitmap or setImageResource, notifying an optional listener each time. It can show a
 * placeholder bitmap filled with the theme's window background, and isShowingEmptyImage reports
 * whether that placeholder, or no bitmap, is on screen. On layout changes it stretches two
 * optional sibling views across its own horizontal extent. In MATRIX scale mode it scales the
 * image to the frame width.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.ThemeAttrs;

import app.tasks2.TaskRunnable;

public class OrderImageView extends AppCompatImageView {
    public final static int NO_FLAGS = 0;

    /**
     * Holds the most recent placeholder from createEmptyBitmap; isShowingEmptyImage compares
     * against it by identity.
     */
    public Bitmap emptyBitmap;
    public ImageSetListener listener;
    public View miroVikView;
    public View footerView;
    
    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);
        // The first attribute of ThemeAttrs.attrsE decides whether a 200×200 placeholder is shown
        // at once. Calling super.setImageBitmap directly keeps the view invisible and skips the
        // listener and the delayed task.
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrs.attrsE);

        if (a.getBoolean(0, false)) {
            super.setImageBitmap(createEmptyBitmap(200, 200));
        }

        a.recycle();
    }
    
    /**
     * Each call replaces emptyBitmap with a new RGB_565 bitmap. It sets the view background to the
     * resolved window background resource and fills the bitmap with that resource read as a
     * colour.
     */
    public final Bitmap createEmptyBitmap(int width, int height) {
        emptyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(emptyBitmap);
        
        TypedValue a = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, a, true);
        setBackgroundResource(a.resourceId);
        canvas.drawColor(getContext().getResources().getColor(a.resourceId));
        return emptyBitmap;
    }
    
    /**
     * No drawable, or a bitmap drawable without a bitmap, counts as empty. Any non-bitmap drawable
     * counts as real content. Otherwise the view is empty only if its bitmap is the exact object
     * last made by createEmptyBitmap.
     */
    public boolean isShowingEmptyImage() {
        if (getDrawable() == null) {
            return true;
        }
        
        if ( !(getDrawable() instanceof BitmapDrawable) )
            return false;
            
        BitmapDrawable bmDrawable = (BitmapDrawable)  getDrawable();
        if ( bmDrawable.getBitmap() == null )
            return true;

        if ( emptyBitmap == null ) {
            return false;
        }

        boolean isShowing = bmDrawable.getBitmap() == emptyBitmap;
        
        return isShowing;
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the listener here means image sets after detach do not call back, so
        // setListener must be called again after reattaching.
        listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // The siblings are updated only on a real change with non-zero width. Each gets a left
        // margin equal to this view's left edge and the same width: left 16 and right 336 give
        // margin 16 and width 320. Both siblings must have RelativeLayout params.
        if(changed && right - left > 0){
            //update header and footer
            if (footerView != null) {
                ((RelativeLayout.LayoutParams) footerView.getLayoutParams()).leftMargin = left ;
                ((RelativeLayout.LayoutParams) footerView.getLayoutParams()).width = right - left;
                footerView.requestLayout();
            }
            if (miroVikView != null) {
                ((RelativeLayout.LayoutParams) miroVikView.getLayoutParams()).leftMargin = left ;
                ((RelativeLayout.LayoutParams) miroVikView.getLayoutParams()).width = right - left;
                miroVikView.requestLayout();
            }
        }
    
    }

    public void setEmptyImage(int width, int height) {
        setImageBitmap(createEmptyBitmap(width, height));
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // In MATRIX mode the scale is the frame width divided by the drawable's intrinsic width,
        // applied to both axes from the top-left corner. A 320 px frame and a 640 px wide image
        // give 0.5. Drawables that report no positive width are left unscaled.
        if( getScaleType() == ScaleType.MATRIX && getDrawable() != null ) {
            int w = getDrawable().getIntrinsicWidth();

            if( w > 0 ) {
                Matrix matrix = getImageMatrix();

                float scale = (r - l);
                scale /= w;

                matrix.setScale(scale,scale,0,0);
                setImageMatrix(matrix);
            }
        }
  
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Visibility is set first, undoing the INVISIBLE from the constructor. The listener runs
        // once the image is in place, and a TaskRunnable for this view is posted 100 ms later.
        setVisibility(VISIBLE);
        super.setImageBitmap(bm);
        
        if (listener != null) {
            listener.onImageSet(this);
        }
        postDelayed(new TaskRunnable(this), 100);
    }
    
    @Override
    public void setImageResource(int resId) {
        setVisibility(VISIBLE);
        super.setImageResource(resId);
        
        if (listener != null) {
            listener.onImageSet(this);
        }
        postDelayed(new TaskRunnable(this), 100);
    }

    public void setListener(ImageSetListener listener) {
        this.listener = listener;
    }

    public interface ImageSetListener {
        void onImageSet(OrderImageView view);
    }
}

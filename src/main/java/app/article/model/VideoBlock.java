/*
 * Extends a media block with an optional overlaid BaseVideoView. `attached` records whether that
 * view is placed inline. While it is not, or while the view is full screen, drawVideo only updates
 * bounds and delegates drawing to the superclass; otherwise it positions the view through margin
 * layout params. Back presses, small-block detaching and close events remove the view and
 * invalidate the container so the block is drawn again.
 */
package app.article.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.evsanor.dravino.android.view.BaseVideoView;

import app.ui.MediaTrackingInfo;
import app.ui.RichMediaVideoData;

public class VideoBlock extends MediaBlock {
    public boolean attached;
    public BaseVideoView videoView;
    public RichMediaVideoData player = null;
    /**
     * On close the view is removed from its parent and told so, and the block is marked detached
     * before the container redraws.
     */
    public BaseVideoView.CloseListener removeListener = new BaseVideoView.CloseListener() {
        @Override
        public void onClose() {
            ViewGroup container = (ViewGroup) videoView.getParent();
            if (videoView != null) {
                container.removeView(videoView);
                videoView.onRemoved(container);
            }
            attached = false;
            container.postInvalidate();
        }
    };
    public boolean isSmall;
    public RectF bounds;
    public boolean autoPlay;
    public boolean showControls;
    public MediaTrackingInfo trackingInfo;

    public VideoBlock(Block block) {
        this.rect = block.rect;
        this.url = block.url;
        this.mediaType = block.mediaType;
        this.source = block.source;
        this.order = block.order;
        // Either side under 120 makes the block small, e.g. 200 by 100 is small because of its
        // height.
        this.isSmall = rect.width < 120 || rect.height < 120;
        this.bounds = new RectF();
    }

    @Override
    public boolean detachIfSmall(ViewGroup container) {
        // Only a small block whose view is active is detached; true tells the caller a view was
        // removed.
        if (this.isSmall && videoView != null && videoView.active) {
            container.removeView(videoView);
            videoView.onRemoved(container);
            attached = false;
            container.postInvalidate();
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isActive() {
        return videoView != null && videoView.active;
    }

    /**
     * A back press closes an attached player.
     */
    @Override
    public boolean handleBack(ViewGroup container) {
        // Returning false lets the back press pass on when nothing is attached.
        if (!attached) {
            return false;
        }
        detachVideo(container);
        container.postInvalidate();
        return true;
    }

    @Override
    public void detachVideo(ViewGroup container) {
        if (videoView != null) {
            container.removeView(videoView);
            videoView.onRemoved(container);
        }
        attached = false;
    }

    @Override
    public void resetLayout() {
        // Only a full-screen view is reset, to fill its parent with zero margins.
        if (videoView != null && videoView.isFullScreen()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(layoutParams);
        }
    }
    
    @Override
    public void drawVideo(Canvas canvas, Paint paint, float scale, RectF startPos) {
        if (!attached || (videoView != null && videoView.isFullScreen())) {
            // Bounds scale the block size from startPos, e.g. start (10, 20), size 200 by 100 and
            // scale 1.5 give (10, 20, 310, 170).
            bounds.left = startPos.left;
            bounds.top = startPos.top;
            bounds.right = startPos.left + rect.width * scale;
            bounds.bottom = startPos.top + rect.height * scale;
            if (videoView != null) videoView.updateBounds(bounds);
            super.drawVideo(canvas, paint, scale, startPos);
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
        layoutParams.width = (int) (rect.width * scale);
        layoutParams.height = (int) (rect.height * scale);
        layoutParams.leftMargin = (int) startPos.left;
        if (mediaType == Block.MediaType.audio) {
            // Audio places the view from the bottom edge, e.g. bottom 500, y 100 and height 40
            // give a top margin of 440.
            layoutParams.topMargin = (int) (startPos.bottom - rect.y + rect.height);
        } else {
            layoutParams.topMargin = (int) startPos.top;
        }
        videoView.setLayoutParams(layoutParams);
    }
    
    /**
     * Video urls containing player.vimeo.com give 2, other video gives 0, youtube gives 1, and any
     * other media type gives -1.
     */
    public int getProviderId() {
        if (this.mediaType == Block.MediaType.video) {
            return url.contains("player.vimeo.com") ? 2 : 0;
        } else if (this.mediaType == Block.MediaType.youtube) {
            return 1;
        }
        return -1;
    }
}

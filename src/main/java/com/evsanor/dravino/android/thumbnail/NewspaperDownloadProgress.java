/*
 * Compound view that shows one library item's download status as an icon or a progress bar.
 * setMylibraryGroup and refresh both derive a DownloadState from the item and hand it to setState.
 * setState swaps child visibility only when the state changes and moves the bar only when the
 * progress value changes. The constructor inflates the layout into this view and looks up every
 * child before setState is used.
 */
package com.evsanor.dravino.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.callbacks.MyLibraryGroupItem;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.libraryviews.ListCallback;

public class NewspaperDownloadProgress extends RelativeLayout implements ListCallback {

    /**
     * refreshState only ever picks Ready, Stopped, Cloud or Downloading; Disabled and Error come
     * only from outside callers. None is the start value, so the first real state always runs the
     * switch.
     */
    public enum DownloadState {
        None,
        Stopped,
        Downloading,
        Cloud,
        Ready,
        Disabled,
        Error
    }

    public final ProgressBar progressBar;
    public final View iconDownload;
    public final View iconDownloaded;
    public final View iconCloud;
    public final View iconStop;

    public DownloadState state = DownloadState.None;
    /**
     * Last value given to the bar, starting at 0.
     */
    public int progress = 0;

    public MyLibraryGroupItem myLibraryGroupItem;

    public NewspaperDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.newspaper_download_progress, this);

        progressBar = findViewById(R.id.progress);
        iconDownload = findViewById(R.id.icon_download);
        iconDownloaded = findViewById(R.id.icon_downloaded);
        iconCloud = findViewById(R.id.icon_cloud);
        iconStop = findViewById(R.id.icon_stop);

        setState(state, 0);
    }

    public DownloadState getState() {
        return state;
    }

    @Override
    public MyLibraryGroupItem getMyLibraryGroupItem() {
        return myLibraryGroupItem;
    }

    @Override
    public void setMylibraryGroup(MyLibraryGroupItem item){
        myLibraryGroupItem = item;
        refreshState();
    }

    @Override
    public void refresh() {
        refreshState();
    }

    /**
     * Order matters: fully loaded beats paused, and paused beats content ready, so a paused item
     * whose content is ready shows Stopped. With no group or no item the view shows Stopped.
     */
    public void refreshState(){
        if(null != myLibraryGroupItem && myLibraryGroupItem.item != null) {
            MyLibraryItem item = myLibraryGroupItem.item;
            if (item.isFullyLoaded()) {
                setState(DownloadState.Ready, 0);
            }else if(item.isPaused){
                setState(DownloadState.Stopped, 0);
            }else if(item.isContentReady()){
                setState(DownloadState.Cloud, 0);
            }else{
                // Only Downloading passes the item's real progress; every other state passes 0.
                setState(DownloadState.Downloading, myLibraryGroupItem.item.getDownloadProgress());
            }
        } else {
            setState(DownloadState.Stopped,0);
        }
    }

    public void setState(DownloadState state, int progress) {
        // The switch runs only on a change of state, so repeated refreshes with the same state
        // leave the views alone. Each case sets every child, so no earlier state's look is left
        // behind.
        if (!state.equals(this.state)) {
            this.state = state;
            switch (state) {
                case Downloading: {
                    progressBar.setVisibility(VISIBLE);
                    iconStop.setVisibility(VISIBLE);
                    iconDownload.setVisibility(GONE);
                    iconDownloaded.setVisibility(GONE);
                    iconCloud.setVisibility(GONE);
                    setContentDescription(null);
                    break;
                }
                case Cloud: {
                    progressBar.setVisibility(GONE);
                    iconStop.setVisibility(GONE);
                    iconDownload.setVisibility(GONE);
                    iconDownloaded.setVisibility(GONE);
                    iconCloud.setVisibility(VISIBLE);
                    setContentDescription(null);
                    break;
                }
                case Ready: {
                    progressBar.setVisibility(GONE);
                    iconStop.setVisibility(GONE);
                    iconDownload.setVisibility(GONE);
                    iconDownloaded.setVisibility(VISIBLE);
                    iconCloud.setVisibility(GONE);
                    // Ready is the only state that sets a content description; all others clear
                    // it.
                    setContentDescription(getContext().getString(R.string.newspaper_download_progress_content_description_downloaded));
                    break;
                }
                case Disabled: {
                    progressBar.setVisibility(GONE);
                    iconStop.setVisibility(GONE);
                    iconDownload.setVisibility(VISIBLE);
                    // Dims the download icon; the default case sets alpha back to 1.
                    iconDownload.setAlpha(0.3f);
                    iconDownloaded.setVisibility(GONE);
                    iconCloud.setVisibility(GONE);
                    setContentDescription(null);
                    break;
                }
                // None, Stopped and Error share this look: only the download icon at full alpha.
                default:
                {
                    progressBar.setVisibility(GONE);
                    iconStop.setVisibility(GONE);
                    iconDownload.setVisibility(VISIBLE);
                    iconDownload.setAlpha(1);
                    iconDownloaded.setVisibility(GONE);
                    iconCloud.setVisibility(GONE);
                    setContentDescription(null);
                    break;
                }
            }
        }
        // Runs whether or not the state changed, and negative values are ignored. After
        // Downloading at 40, a switch to Ready passes 0, so the hidden bar is reset to 0.
        if (this.progress != progress && progress >= 0) {
            this.progress = progress;
            progressBar.setProgress(progress);
        }
    }
}

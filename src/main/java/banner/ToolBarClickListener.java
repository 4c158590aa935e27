package banner;

import android.view.View;

import com.evsanor.dravino.android.localstore.LocalStoreToolBar;

import java.util.Objects;

import app.navigation.Navigator2;

public final class ToolBarClickListener implements View.OnClickListener {
    public final int action;
    public final LocalStoreToolBar toolBar;

    @Override
    public final void onClick(View view) {
        // Actions 0 and 3 send a back press to the activity hosting the toolbar, 1 (edit) and 2
        // (more) go to the toolbar's own handlers. Any other value only throws if toolBar is null
        // and otherwise does nothing.
        switch (this.action) {
            case 0:
                Navigator2.getActivity(this.toolBar.getContext()).onBackPressed();
                return;
            case 1:
                Objects.requireNonNull(this.toolBar);
                this.toolBar.onEditClick();
                return;
            case 2:
                Objects.requireNonNull(this.toolBar);
                this.toolBar.onMoreClick(view);
                return;
            case 3:
                Navigator2.getActivity(this.toolBar.getContext()).onBackPressed();
                return;
            default:
                Objects.requireNonNull(this.toolBar);
                return;
        }
    }

    public ToolBarClickListener(LocalStoreToolBar toolBar, int action) {
        this.action = action;
        this.toolBar = toolBar;
    }
}

package app.hub.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evsanor.dravino.android.china.R;

import app.search.PublicationDetailsViewModel;
import app.subscription2.ScreenObserver;
import kotlin.jvm.internal.Ref;

/**
 * A row of the publication details list. The auto-download header binds its switch to the
 * title's auto-delivery state: the state is shown as it changes, and a user's toggle asks for the
 * auto-delivery.
 */
public final class PublicationViewHolder extends PublicationGridBaseAdapter.HubViewHolder {
    /** Set while the switch is changed to show the state, so that change is not taken for the user's. */
    public final Ref.BooleanRef isProgrammaticChange = new Ref.BooleanRef();
    public Observer<Object> subscribedObserver;

    public PublicationViewHolder(@NonNull View view) {
        super(view);
    }

    public void bind(final PublicationDetailsViewModel viewModel, LifecycleOwner lifecycleOwner) {
        SwitchCompat switchView = itemView.findViewById(R.id.switch_view);
        // Rows without the switch have nothing to bind.
        if (switchView == null) {
            return;
        }
        unbind(viewModel, lifecycleOwner);
        subscribedObserver = new ScreenObserver(isProgrammaticChange, switchView);
        viewModel.isDownloadedLiveData.observe(lifecycleOwner, (Observer) subscribedObserver);
        switchView.setOnCheckedChangeListener((button, isChecked) -> {
            if (!isProgrammaticChange.element) {
                viewModel.downloadPublication(isChecked);
            }
        });
    }

    public void unbind(PublicationDetailsViewModel viewModel, LifecycleOwner lifecycleOwner) {
        if (subscribedObserver != null) {
            viewModel.isDownloadedLiveData.removeObserver((Observer) subscribedObserver);
            subscribedObserver = null;
        }
        SwitchCompat switchView = itemView.findViewById(R.id.switch_view);
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(null);
        }
    }
}

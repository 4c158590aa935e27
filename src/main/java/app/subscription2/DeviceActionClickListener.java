/*
 * Handles clicks on the device management screen. The kind value given at construction picks the
 * action. Kind 1 makes the owning fragment's activity go back. Every other kind asks the
 * fragment's view model to reload devices from the fragment's arguments. The fragment builds one
 * with kind 0 for the status view's button and one with kind 1 for toolbar navigation.
 */
package app.subscription2;

import android.app.Activity;
import android.view.View;

import nn.h_2;

public final class DeviceActionClickListener implements View.OnClickListener
{
    // 1: navigate back; any other value: reload the device list
    public final int kind;

    public final DeviceManagementFragment owner;

    public DeviceActionClickListener(final DeviceManagementFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            default: {
                h_2.e(this.owner, "this$0");
                final DeviceManagementViewModel viewModel = this.owner.viewModel;
                // The view model is only assigned in the fragment's onCreateView, so a click
                // before that ends in a throw rather than a load.
                if (viewModel == null) {
                    h_2.l("viewModel");
                    throw null;
                }
                viewModel.loadDevices(this.owner.getArgs());
                return;
            }
            case 1: {
                h_2.e(this.owner, "this$0");
                final Activity activity = this.owner.getActivity();
                // getActivity may return null once the fragment is detached, and the back press is
                // then skipped without error.
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            // Kind 0 runs the same reload as the default branch.
            case 0: {
                h_2.e(this.owner, "this$0");
                final DeviceManagementViewModel viewModel2 = this.owner.viewModel;
                if (viewModel2 == null) {
                    h_2.l("viewModel");
                    throw null;
                }
                viewModel2.loadDevices(this.owner.getArgs());
                return;
            }
        }
    }
}

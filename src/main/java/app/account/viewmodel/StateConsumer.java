/*
 * Recomputes the view model's access flag each time one of its progress streams emits a non-null
 * value. The id chosen at construction only decides how the emitted object is cast: ids 0 and 1
 * expect a Boolean, any other id a MutableValue. Every path then writes canAccess() into
 * accessState.
 */
package app.account.viewmodel;

import io.reactivex.functions.Consumer;

import app.common.MutableValue;

import nn.h_2;

/**
 * Refreshes the access state of the view model whenever one of its progress sources emits.
 */
public final class StateConsumer implements Consumer {

    public final StatusViewModel viewModel;
    /**
     * Picks the branch in accept; StatusViewModel passes 0 for the loading stream, 1 for
     * refreshing and 2 for errors.
     */
    public final int id;

    public StateConsumer(StatusViewModel statusViewModel, int i) {
        this.id = i;
        this.viewModel = statusViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.id) {
            case 0:
                StatusViewModel statusViewModel = this.viewModel;
                Boolean state = (Boolean) obj;
                h_2.e(statusViewModel, "this$0");
                // The emitted value itself is not read beyond the null check, so true and false
                // both trigger a fresh canAccess() read.
                if (state != null) {
                    statusViewModel.accessState.setValue(statusViewModel.canAccess());
                    return;
                }
                return;
            case 1:
                StatusViewModel statusViewModel2 = this.viewModel;
                Boolean state2 = (Boolean) obj;
                h_2.e(statusViewModel2, "this$0");
                if (state2 != null) {
                    statusViewModel2.accessState.setValue(statusViewModel2.canAccess());
                    return;
                }
                return;
            default:
                StatusViewModel viewModel = this.viewModel;
                MutableValue state3 = (MutableValue) obj;
                h_2.e(viewModel, "this$0");
                if (state3 != null) {
                    viewModel.accessState.setValue(viewModel.canAccess());
                    return;
                }
        }
    }
}

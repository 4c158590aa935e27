package viewmodel;

import events.RadioEvent;
import io.reactivex.functions.Consumer;

/**
 * Hands the radio's events from the EventBus to the view model (kind 0).
 */
public final class RadioEventConsumer implements Consumer<RadioEvent> {
    public final RadioViewModel viewModel;
    public final int kind;

    public RadioEventConsumer(RadioViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(RadioEvent event) {
        viewModel.onRadioEvent(event);
    }
}

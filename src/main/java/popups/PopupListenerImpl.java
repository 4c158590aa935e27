package popups;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the chosen option's position on to the given function.
 */
public final class PopupListenerImpl implements PopupListener {
    public final Function1<Integer, Unit> onSelected;

    public PopupListenerImpl(Function1<Integer, Unit> onSelected) {
        this.onSelected = onSelected;
    }

    @Override
    public void onOptionSelected(int option) {
        onSelected.invoke(option);
    }
}

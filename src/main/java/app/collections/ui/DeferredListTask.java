/*
 * Runnable that acts on a PelriDorAdapter according to kind. Kind 1 notifies an insertion at the
 * last index of displayItems, and every other kind calls refresh.
 */
package app.collections.ui;

public final class DeferredListTask implements Runnable {

    public final PelriDorAdapter owner;
    public final int kind;

    public DeferredListTask(PelriDorAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                owner.refresh();
                break;
            case 1:
                // With three display items, this reports an insertion at index 2.
                owner.notifyItemInserted(owner.displayItems.size() - 1);
                break;
            default:
                owner.refresh();
        }
    }
}

/*
 * Completion action for the tag add and remove requests. Both modes reset the owning repository,
 * which clears the interests and starts a new load from the current service.
 */
package app.interests;

import nn.h_2;

public final class ReloadTask implements io.reactivex.functions.Action {
    public final int mode;
    public final InterestsRepository owner;

    public ReloadTask(InterestsRepository interestsRepository, int i) {
        this.mode = i;
        this.owner = interestsRepository;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                InterestsRepository interestsRepository = this.owner;
                h_2.e(interestsRepository, "this$0");
                interestsRepository.reset();
                return;
            default:
                InterestsRepository interestsRepository2 = this.owner;
                h_2.e(interestsRepository2, "this$0");
                interestsRepository2.reset();
                return;
        }
    }
}

/*
 * Consumer for the interests repository's callbacks, picked by mode: 0 takes a fetched list, 1
 * takes a fetch error and any other value takes a ServiceAddedEvent.
 */
package app.interests;

import app.common.MutableValue;
import app.events.ServiceAddedEvent;
import app.interests.model.Category;
import java.util.List;
import nn.h_2;

public final class ResultHandler implements io.reactivex.functions.Consumer {
    public final int mode;
    public final InterestsRepository owner;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                InterestsRepository interestsRepository = this.owner;
                List list = (List) obj;
                h_2.e(interestsRepository, "this$0");
                // The list is replaced in full, so an empty result leaves it empty.
                interestsRepository.interests.clear();
                List<Category> list2 = interestsRepository.interests;
                h_2.d(list, "interests");
                list2.addAll(list);
                interestsRepository.loading.c(Boolean.FALSE);
                interestsRepository.loaded.c(Boolean.TRUE);
                return;
            case 1:
                InterestsRepository interestsRepository2 = this.owner;
                Throwable th = (Throwable) obj;
                h_2.e(interestsRepository2, "this$0");
                interestsRepository2.loading.c(Boolean.FALSE);
                // The wrapped error is passed and then followed at once by emptyError, the value
                // reset uses for no error. This case touches neither the list nor loaded, so a
                // failed load started by dismiss keeps the earlier list.
                interestsRepository2.errors.c(new MutableValue<>(th));
                interestsRepository2.errors.c(interestsRepository2.emptyError);
                return;
            default:
                InterestsRepository interestsRepository3 = this.owner;
                ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent) obj;
                h_2.e(interestsRepository3, "this$0");
                // A newly added service starts a full reset and reload.
                interestsRepository3.reset();
                return;
        }
    }

    public ResultHandler(InterestsRepository interestsRepository, int i) {
        this.mode = i;
        this.owner = interestsRepository;
    }
}

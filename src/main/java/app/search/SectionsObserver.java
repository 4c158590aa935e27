/*
 * Function1 that forwards each Resource it receives to SearchViewModel.updateSections, which
 * copies it into sectionsState; updateSections calls setValue, so invocations must happen on the
 * main thread.
 */
package app.search;

import app.common.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SectionsObserver extends Lambda implements Function1 {
    public final SearchViewModel viewModel;

    @Override
    public final Object invoke(Object state) {
        Resource resource = (Resource)state;
        Intrinsics.e(resource, "it");
        viewModel.updateSections(resource);
        return Unit.INSTANCE;
    }

    public SectionsObserver(SearchViewModel receiver) {
        super(1);
        viewModel = receiver;
    }
}

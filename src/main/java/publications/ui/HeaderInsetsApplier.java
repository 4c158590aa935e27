/*
 * Applies a top padding and item spacing to a RecyclerView as a one-argument Kotlin function.
 * invoke ignores its argument and replaces only the top padding, keeping the other three sides. It
 * then adds a BottomSpacingDecoration of itemSpacing that skips PublicationsHeaderView items, and
 * returns Unit.
 */
package publications.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.PublicationsHeaderView;

import java.util.ArrayList;

import ui.decoration.BottomSpacingDecoration;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HeaderInsetsApplier extends Lambda implements Function1 {
    @Override
    public Object invoke(Object p1) {
        recyclerView.setPadding(recyclerView.getPaddingLeft(), topPadding,
                recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());

        BottomSpacingDecoration decoration = new BottomSpacingDecoration(
                itemSpacing);
        ArrayList<Class> excluded = new ArrayList<>();
        excluded.add(PublicationsHeaderView.class);
        decoration.excludedClasses = excluded;

        recyclerView.addItemDecoration(decoration);

        return Unit.INSTANCE;
    }

    public final RecyclerView recyclerView;
    public final int topPadding;
    public final int itemSpacing;

    public HeaderInsetsApplier(RecyclerView recyclerView, int topPadding, int itemSpacing) {
        // super(1) declares the lambda's arity of one argument.
        super(1);
        this.recyclerView = recyclerView;
        this.topPadding = topPadding;
        this.itemSpacing = itemSpacing;
    }
}

package commands;

import android.view.View;

import app.popup.PopupMenu;

import java.util.Set;

/**
 * The command behind a popup menu entry: tapping the entry runs it on its target with the
 * selection it was last handed.
 */
public abstract class MenuAction implements PopupMenu.OnItemSelectedListener {
    public final Object source;
    public final Object target;
    public Set<Integer> selection;

    public MenuAction(Object source, Object target, Set<Integer> selection) {
        this.source = source;
        this.target = target;
        this.selection = selection;
    }

    public abstract void execute();

    @Override
    public void onItemSelected(View view, PopupMenu item, int index) {
        execute();
    }
}

/*
 * Dialog listing string labels in a ListView, sized to its widest row and optionally placed at a
 * view's screen position. Labels come either from an array, where the keys are positions 0 to n-1,
 * or from a SparseArray, whose keys are kept. items holds the key for each position, and
 * notifyItemClick reports that key as the click id. The adapter is built from labels in onCreate,
 * so labels must be set before the dialog is first created.
 */
package app.reading.view;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import app.interests2.BaseDialog;

import com.evsanor.dravino.android.china.R;

public class PickerDialog extends BaseDialog {
    public String[] labels;
    public SparseArray<String> items;
    public ListView listView;

    public PickerDialog(Context context, String[] items) {
        super(context, R.style.ContextDialog);
        requestFeature(1);
        this.listView = new ListView(getContext());
        setItems(items);
    }

    /**
     * Each row is measured without constraints and its horizontal padding is added; the window
     * then takes the largest width and wraps its height. An empty adapter gives a width of 0.
     * Nothing happens without a window.
     */
    public final void adjustWidthToContent(ArrayAdapter<String> adapter) {
        if (getWindow() != null) {
            // Measure the widest item so the dialog fits its content.
            Window window = this.getWindow();
            Context context = this.getContext();

            FrameLayout parent = new FrameLayout(context);
            View itemView = null;
            int maxWidth = 0;
            int count = adapter.getCount();
            for (int position = 0; position < count; position++) {
                // Passing the previous row back as convertView lets the adapter reuse one view for
                // the whole measuring loop.
                itemView = adapter.getView(position, itemView, parent);
                itemView.measure(
                        View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                int itemWidth = itemView.getMeasuredWidth();
                itemWidth += itemView.getPaddingLeft();
                itemWidth += itemView.getPaddingRight();
                if (itemWidth > maxWidth)
                    maxWidth = itemWidth;
            }

            window.setLayout(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Keys are the array positions, so ["a", "b"] maps 0 to "a" and 1 to "b".
     */
    public final void setItems(String[] items) {
        this.items = new SparseArray<>(items.length);
        this.labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            this.items.put(i, items[i]);
            labels[i] = items[i];
        }
    }

    /**
     * The dialog closes before the listener runs, and the listener gets the key as its id. With
     * keys {5: "x", 9: "y"}, a click on position 1 reports id 9.
     */
    public void notifyItemClick(AdapterView<?> parent, View view, int position, long id, AdapterView.OnItemClickListener listener) {
        dismiss();
        int newPosition = items.keyAt(position);
        listener.onItemClick(parent, view, position, newPosition);
    }

    public void showAt(View view) {
        int[] coords = new int[2];
        view.getLocationOnScreen(coords);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Top-left gravity makes x and y screen offsets, so the dialog's corner is placed at the
        // view's top-left screen position. The attributes are changed in place before show.
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.x = coords[0];
        lp.y = coords[1];

        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(), android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(listView);
        // Runs after setContentView, because measuring needs the dialog's window and context in
        // place.
        adjustWidthToContent(adapter);
    }

    /**
     * Keeps the given SparseArray itself. labels follow its index order, which is ascending key
     * order.
     */
    public PickerDialog(Context context, SparseArray<String> items) {
        super(context, R.style.ContextDialog);
        requestFeature(1);
        this.listView = new ListView(getContext());
        this.items = items;
        this.labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.valueAt(i);
        }
    }

}

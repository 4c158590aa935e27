/*
 * Shows the settings sections as a single-choice ListView, with one row per entry of
 * SettingsController.sectionIds, labelled by id from 1 to 6. A row click passes that row's section
 * id, not its position, to the listener. After building the list, onCreateView clicks the row at
 * selectedIndex, so the listener is told the first section straight away.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsanor.dravino.android.china.R;

import app.articles.SettingsController;

public class MenuFragment extends Fragment {
    /**
     * May be null; clicks then change nothing outside the list.
     */
    public SectionListener listener;
    /**
     * A list position, not a section id; it is turned into an id through sectionIds on click.
     */
    public int selectedIndex = 0;

    public interface SectionListener {
        void onSectionSelected(int i);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ListView listView = new ListView(getActivity());
        // 1 is ListView.CHOICE_MODE_SINGLE, so only one row stays checked.
        listView.setChoiceMode(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                if (MenuFragment.this.listener != null) {
                    // Position i is sent as sectionIds[i], so the array order decides which id
                    // each row reports.
                    MenuFragment.this.listener.onSectionSelected(SettingsController.sectionIds[i]);
                }
            }
        });
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return SettingsController.sectionIds.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new row is inflated on each call, without using the passed view.
                View inflate = View.inflate(MenuFragment.this.getActivity(), R.layout.settings_menu_list_item, null);
                TextView textView = (TextView) inflate.findViewById(com.appboy.R.id.title);
                // Ids outside 1 to 6 leave the title as the layout sets it.
                switch (SettingsController.sectionIds[i]) {
                    case 1:
                        textView.setText(R.string.general);
                        break;
                    case 2:
                        textView.setText(R.string.reading);
                        break;
                    case 3:
                        textView.setText(R.string.hotspots);
                        break;
                    case 4:
                        textView.setText(R.string.information);
                        break;
                    case 5:
                        textView.setText(R.string.for_publishers);
                        break;
                    case 6:
                        textView.setText("DEBUG MODE");
                        break;
                }
                return inflate;
            }
        });
        // Runs the click listener for selectedIndex, with id 0, and checks that row; if the
        // listener is not yet set, only the check state changes.
        listView.performItemClick(listView, this.selectedIndex, 0);
        return listView;
    }
}

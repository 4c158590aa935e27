package com.evsanor.dravino.android.search;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.di3.AppComponent2;
import app.navigation.Navigator2;
import app.theme.ColorResolver;

import app.tasks2.TaskRunnable;

import articleview.ArticleView;

import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;

import searchcore.HistoryEntry;

/**
 * Search field with a suggestion list. Typed text is reported to the query listener and, after a
 * short pause, filtered through the search controller into resultsView; the search key submits.
 */
public class SearchView extends LinearLayout {

    /** Delay between the last key stroke and the suggestion search. */
    private static final long SEARCH_DELAY_MS = 300;

    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextSubmit(String query);
    }

    public abstract static class QueryListener implements OnQueryTextListener {
    }

    public interface SearchViewListener {
        default void onSearchActivated() {
        }

        default void onClose() {
        }
    }

    public abstract static class CloseListener implements SearchViewListener {
        @Override
        public abstract void onClose();
    }

    public interface OnSearchTextChangeListener {
        void onSearchTextChanged(String text);
    }

    /**
     * Reports each change to the query listener and schedules the suggestion search; an emptied
     * field is also reported to onSearchTextChangeListener once the change has settled.
     */
    public final class TextChangeWatcher implements TextWatcher {
        public final SearchView outer = SearchView.this;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (queryTextListener != null) {
                queryTextListener.onQueryTextChange(text);
            }
            if (pendingTextChange != null) {
                removeCallbacks(pendingTextChange);
            }
            pendingTextChange = new TaskRunnable(this);
            post(pendingTextChange);
            scheduleSearch(text);
        }
    }

    public final EditText searchInput;
    /** The same field as searchInput; its "popup" is resultsView. */
    public final AutoCompleteTextView queryView;
    public final ImageView searchIcon;
    public final ListView resultsView;
    public SearchAdapter searchController;
    public ArticleView pelriDorView;
    public Runnable pendingSearch;
    public Runnable pendingTextChange;
    public OnSearchTextChangeListener onSearchTextChangeListener;
    /** The advanced search dialog, made on the first advanced-search click and kept. */
    public PelriDorDialog pelriDorDialog;

    private OnQueryTextListener queryTextListener;
    private SearchViewListener listener;
    private boolean iconifiedByDefault = true;
    private boolean iconified;
    private boolean searchActive;
    private boolean resetTextOnBack;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        searchIcon.setOnClickListener(v -> {
            setIconified(false);
            setSearchActive(true, true);
        });
        addView(searchIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Not a child of this view: the screen that owns the search adds it where the list belongs.
        // Made before the field, whose setSingleLine already asks isPopupShowing.
        resultsView = new ListView(context);
        // Shown over the page: its own ground, the theme's, which its rows' texts are drawn for.
        resultsView.setBackgroundColor(ColorResolver.resolveAttrColor(context, android.R.attr.colorBackground));
        resultsView.setVisibility(View.GONE);
        queryView = new AutoCompleteTextView(context) {
            @Override
            public boolean isPopupShowing() {
                return SearchView.this.resultsView.getVisibility() == View.VISIBLE;
            }

            @Override
            public void dismissDropDown() {
                super.dismissDropDown();
                hideSuggestions();
            }
        };
        searchInput = queryView;
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.addTextChangedListener(new TextChangeWatcher());
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                submit();
                return true;
            }
            return false;
        });
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setSearchActive(true, false);
            }
        });
        searchInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && searchActive) {
                closeSearch();
                return true;
            }
            return false;
        });
        addView(searchInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        searchController = new SearchAdapter(this);
        resultsView.setAdapter(searchController);

        setIconified(iconifiedByDefault);
    }

    /** Puts the view back in its default state: empty, suggestions hidden, iconified as set. */
    public void initialize() {
        searchInput.setText("");
        hideSuggestions();
        setIconified(iconifiedByDefault);
    }

    public void setup() {
        initialize();
    }

    public void setListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryTextListener = listener;
    }

    public void setSuggestionAdapter(SearchAdapter adapter) {
        if (searchController != null && searchController != adapter) {
            searchController.dispose();
        }
        searchController = adapter;
        resultsView.setAdapter(adapter);
    }

    public SearchAdapter getController() {
        return searchController;
    }

    public View getResultsView() {
        return resultsView;
    }

    public View getSuggestionsView() {
        return resultsView;
    }

    public TextView getTextView() {
        return searchInput;
    }

    public void setPelriDorView(ArticleView pelriDorView) {
        this.pelriDorView = pelriDorView;
    }

    public void setResetTextOnBack(boolean resetTextOnBack) {
        this.resetTextOnBack = resetTextOnBack;
    }

    public void setHint(CharSequence hint) {
        searchInput.setHint(hint);
    }

    /** The activity the field is shown in. */
    public Activity getActivity() {
        return Navigator2.getActivity(getContext());
    }

    public String getQuery() {
        return searchInput.getText().toString();
    }

    /** Sets the text (reported like typed text) and, when submit is set, submits it. */
    public void setQuery(CharSequence query, boolean submit) {
        searchInput.setText(query);
        searchInput.setSelection(searchInput.getText().length());
        if (submit) {
            submit();
        }
    }

    public void setDropDownWidth(int width) {
        ViewGroup.LayoutParams params = resultsView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        resultsView.setLayoutParams(params);
    }

    public void setIconifiedByDefault(boolean iconifiedByDefault) {
        this.iconifiedByDefault = iconifiedByDefault;
        setIconified(iconifiedByDefault);
    }

    /** Iconified shows only the search icon; otherwise the text field is shown. */
    public void setIconified(boolean iconified) {
        this.iconified = iconified;
        searchInput.setVisibility(iconified ? View.GONE : View.VISIBLE);
        searchIcon.setVisibility(iconified ? View.VISIBLE : View.GONE);
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    public boolean isExpanded() {
        return searchActive;
    }

    public void collapse() {
        closeSearch();
    }

    /**
     * Activating focuses the field (and shows the keyboard when asked) and tells the listener;
     * deactivating drops focus, hides the keyboard and the suggestions.
     */
    public void setSearchActive(boolean active, boolean showKeyboard) {
        boolean wasActive = searchActive;
        searchActive = active;
        if (active) {
            if (iconified) {
                setIconified(false);
            }
            if (!searchInput.hasFocus()) {
                searchInput.requestFocus();
            }
            if (showKeyboard) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(searchInput, 0);
                }
            }
            if (!wasActive && listener != null) {
                listener.onSearchActivated();
            }
        } else {
            searchInput.clearFocus();
            hideKeyboard();
            hideSuggestions();
        }
    }

    public void closeSearch() {
        if (pendingSearch != null) {
            removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        if (resetTextOnBack) {
            searchInput.setText("");
        }
        setSearchActive(false, false);
        if (iconifiedByDefault) {
            setIconified(true);
        }
        if (listener != null) {
            listener.onClose();
        }
    }

    public void hideSuggestions() {
        resultsView.setVisibility(View.GONE);
    }

    /** Runs the suggestion search for the current text at once (show) or hides the list. */
    public void updateSuggestions(boolean show) {
        if (pendingSearch != null) {
            removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        String text = getQuery();
        if (!show || TextUtils.isEmpty(text) || searchController == null) {
            hideSuggestions();
            return;
        }
        searchController.getFilter().filter(text);
        if (searchActive) {
            resultsView.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the current state again and reruns the suggestion search for the text held. */
    public void refresh() {
        setIconified(iconified);
        String text = getQuery();
        if (searchActive && !TextUtils.isEmpty(text)) {
            scheduleSearch(text);
        }
    }

    public void onResume() {
        refresh();
    }

    public void destroy() {
        if (pendingSearch != null) {
            removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        if (pendingTextChange != null) {
            removeCallbacks(pendingTextChange);
            pendingTextChange = null;
        }
        if (searchController != null) {
            searchController.dispose();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    private void submit() {
        if (pendingSearch != null) {
            removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        String query = getQuery();
        // Kept for the local history and suggestions shown offline.
        AppComponent2.current().getRadioManager().addQuery(query, HistoryEntry.TYPE_QUERY);
        if (queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(query);
        }
        hideKeyboard();
        hideSuggestions();
    }

    /** Runs the suggestion filter once typing pauses; an empty field hides the list. */
    private void scheduleSearch(String text) {
        if (pendingSearch != null) {
            removeCallbacks(pendingSearch);
            pendingSearch = null;
        }
        if (TextUtils.isEmpty(text)) {
            hideSuggestions();
            return;
        }
        pendingSearch = () -> {
            pendingSearch = null;
            updateSuggestions(true);
        };
        postDelayed(pendingSearch, SEARCH_DELAY_MS);
    }
}

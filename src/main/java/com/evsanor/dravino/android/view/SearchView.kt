/*
 * Implements a search bar whose text field, leading icon, close button and progress indicator are
 * styled from theme attributes and wired to listener objects. Later calls such as
 * refreshIconsAndBackground and setInProgress switch backgrounds, icon tint and visibility from
 * the field's focus and text. Keyboard-related work goes through the view's Handler, so
 * SearchRunnable tasks run on a later turn of the looper that built the view.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import app.authorization.FocusChangeListener
import app.feed.viewholder.SimpleClickListener
import app.interests2.ColorResolver
import app.reading.view.SearchClickListener
import app.reading.view.SearchEditorActionListener
import app.reading.view.SearchKeyListener
import app.reading.view.SearchRunnable
import app.reading.view.SearchTextWatcher
import app.ui.ThemeAttrs
import app.ui.UiUtils
import app.viewholder.ClickAction
import com.evsanor.dravino.android.china.R

class SearchView : RelativeLayout {

    interface SearchListener {
        fun onSearchSubmitted()
        fun onTextChanged(text: String)
        fun onBackClicked()
        fun onCloseClicked()
    }

    private var mFocusedBackground: Drawable? = null
    private var mUnfocusedBackground: Drawable? = null
    private var mTextColor: Int = 0
    private var mHintColor: Int = 0
    lateinit var searchMagIcon: ImageView
    lateinit var searchEditText: EditText
    lateinit var searchClose: ImageView
    var listener: SearchListener? = null
    var showBackIcon = true
    var forceShowBackIcon = false

    private var mBackIconColor: Int = 0

    private val handler = Handler()

    lateinit var progressIndicator : View

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Only this constructor inflates the layout and assigns the lateinit views, so every member
     * that touches them depends on it having run.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {

        // Indices into this attribute array are read only when present; any that are absent keep the
        // fallbacks chosen below.
        val a = context.theme.obtainStyledAttributes(attrs, ThemeAttrs.attrs7f04002c, 0, 0)
        try {
            mFocusedBackground = if (a.hasValue(5)) a.getDrawable(5) else null
            if (mFocusedBackground == null) mFocusedBackground = resources.getDrawable(R.drawable.search_white_bg)
            // The unfocused background starts equal to the focused one and is replaced only when
            // index 4 is present. Index 3 likewise replaces the focused one, so with only index 5
            // set, both states share that drawable.
            mUnfocusedBackground = mFocusedBackground
            // Without index 16 the text color depends on screen size: black on large screens and
            // -1 otherwise.
            mTextColor = if (a.hasValue(16)) a.getColor(16, 0) else if (UiUtils.isLargeScreen()) Color.BLACK else -1

            if (a.hasValue(4)) mUnfocusedBackground = a.getDrawable(4)
            if (a.hasValue(3)) mFocusedBackground = a.getDrawable(3)
            if (a.hasValue(6)) a.getDrawable(6)
            mHintColor = a.getColor(11, resources.getColor(R.color.search_hint_color))
            a.getColor(10, resources.getColor(R.color.search_hint_color_focused))
            mBackIconColor = if (a.hasValue(12)) a.getColor(12, 0) else ColorResolver.getColor(context, R.color.local_store_search_back_icon_color)
            if (a.hasValue(7)) background = a.getDrawable(7)
        } finally {
            a.recycle()
        }

        LayoutInflater.from(context)
                .inflate(R.layout.publication_search_view, this)

        searchEditText = findViewById(R.id.search_view) as EditText
        searchClose = findViewById(R.id.searchClose)
        searchMagIcon = findViewById(com.facebook.R.id.search_mag_icon) as ImageView
        progressIndicator = findViewById(R.id.loading_indicator) as View


        searchEditText.setBackgroundDrawable(mUnfocusedBackground)
        searchMagIcon.setColorFilter(mBackIconColor, PorterDuff.Mode.SRC_ATOP)

        if (resources.getBoolean(R.bool.publications_search_tint_close_button)) {
            searchClose.setColorFilter(mBackIconColor, PorterDuff.Mode.SRC_ATOP)
        }

        searchEditText.setTextColor(mTextColor)
        searchEditText.setHintTextColor(mHintColor)
        searchEditText.hint = context.getString(R.string.search_local_store) + "..."

        // The icon and the close button share SearchClickListener and are told apart only by the
        // second argument, 0 or 1.
        searchMagIcon.setOnClickListener(SearchClickListener(this,0))
        searchEditText.onFocusChangeListener = FocusChangeListener(this)
        searchClose.setOnClickListener(SearchClickListener(this,1))
        searchEditText.addTextChangedListener(SearchTextWatcher(this))
        searchEditText.setOnEditorActionListener(SearchEditorActionListener(this))
        searchEditText.setOnKeyListener(SearchKeyListener(this))
    }

    fun clearSearchFocus(isBackPressed: Boolean){
        searchEditText.clearFocus()
        if (isBackPressed) {
            hideKeyboard()
            // The runnable is posted rather than run directly, so it executes after the focus
            // clear and keyboard hide have been issued.
            handler.post(SearchRunnable(this,1))
        }
    }

    fun clearFocusIfNeeded(){
        if (searchEditText.hasFocus()) {
            clearSearchFocus(isBackPressed = true)
        }
    }

    fun hideKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    fun setOnSearchIconClickListener(onClick: () -> Unit) {
        searchMagIcon.setOnClickListener(SimpleClickListener(onClick, 3))
    }

    /**
     * Replaces the SearchClickListener that the constructor put on the close button.
     */
    fun setOnCloseClickListener(onClick: () -> Unit) {
        searchClose.setOnClickListener(ClickAction (this, onClick))
    }

    fun requestSearchFocus() {
        searchEditText.requestFocus()
        // SearchRunnable(this, 0) is posted to run 300 ms after focus is requested, not at once.
        handler.postDelayed(SearchRunnable(this,0), 300)
    }

    fun refreshIconsAndBackground() {
        // This parses as hasFocus() || (text non-empty), with a null text counting as empty. An
        // unfocused field that still holds text therefore counts as edit mode.
        var isEditMode = searchEditText.hasFocus() || searchEditText.text?.isNotEmpty() ?: false
        if(isEditMode) {
            searchEditText.setBackgroundDrawable(mFocusedBackground)
        } else {
            searchEditText.setBackgroundDrawable(mUnfocusedBackground)
        }

        // && binds tighter than ||, so forceShowBackIcon alone shows the arrow. For example, an
        // unfocused empty field with force off gets the search icon tinted with the hint color,
        // while text "a" with showBackIcon true gets the arrow tinted with mBackIconColor.
        if (forceShowBackIcon || isEditMode && showBackIcon) {
            searchMagIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
            searchMagIcon.setColorFilter(mBackIconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            searchMagIcon.setImageResource(R.drawable.ic_search)
            searchMagIcon.setColorFilter(mHintColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun setHint(resId: Int) {
        searchEditText.setHint(resId)
    }


    fun setInProgress(inProgress: Boolean) {

        progressIndicator.setVisibility(if (inProgress) View.VISIBLE else View.GONE)
        
        // During progress the close button is always hidden; otherwise it shows only when the
        // field has text.
        var showCloseButton = if(inProgress){
            false
        } else{
            searchEditText.text.isNotEmpty()
        }
        
        searchClose.setVisibility(if (showCloseButton) View.VISIBLE else View.GONE)

    }

    fun setText(text: String?) {
        searchEditText.setText(text)
        // Places the cursor after the last character; a null text puts it at 0.
        searchEditText.setSelection(text?.length ?: 0)
    }

    companion object {
        @JvmField
        val DEFAULT_STYLE_FLAG = 0
    }
}

package com.evsanor.dravino.android.reading.seltanix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import app.common.Resource;

/**
 * The badge over an article that says it is shown translated. It shows while the translation
 * loads (dimmed) and once it has loaded; in the text view's auto-translation mode a tap on it
 * opens the auto-translation popup.
 */
public class TranslationBadgeView extends TextView {

    public enum Mode {
        DEFAULT,
        AUTO_TRANSLATION
    }

    public Mode mode = Mode.DEFAULT;
    public Resource<Boolean> state;

    public TranslationBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.translation_disclaimer_title);
        setVisibility(View.GONE);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        setClickable(mode == Mode.AUTO_TRANSLATION);
    }

    public void setTranslationState(Resource<Boolean> state) {
        this.state = state;
        if (state instanceof Resource.Loading) {
            setVisibility(View.VISIBLE);
            setAlpha(0.5f);
        } else if (state instanceof Resource.Success && Boolean.TRUE.equals(state.getData())) {
            setVisibility(View.VISIBLE);
            setAlpha(1f);
        } else {
            setVisibility(View.GONE);
        }
    }
}

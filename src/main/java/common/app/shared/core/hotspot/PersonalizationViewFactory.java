package common.app.shared.core.hotspot;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.dravino.android.china.R;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.di.AppPreferences;
import app.di3.AppComponent2;

/**
 * The banner a screen shows once the user finished personalization (onboarding) from it. Which
 * screens still owe their banner is kept in the app's preferences, by destination key.
 */
public class PersonalizationViewFactory {
    public static final String KEY = "need_show_onboarding_finished_banner";
    public static final String[] DESTINATIONS = {"DESTINATION_SCREEN_HOME", "DESTINATION_SCREEN_LOCAL_STORE"};

    /** The destinations whose banner is still to be shown; read from the preferences on each call. */
    public static final java.util.Set<String> pending = new AbstractSet<String>() {
        @Override
        public boolean contains(Object destination) {
            return destination instanceof String && state().getBoolean(KEY + destination, false);
        }

        @Override
        public Iterator<String> iterator() {
            return list().iterator();
        }

        @Override
        public int size() {
            return list().size();
        }

        private List<String> list() {
            List<String> result = new ArrayList<>();
            for (String destination : DESTINATIONS) {
                if (contains(destination)) {
                    result.add(destination);
                }
            }
            return result;
        }
    };

    public final Context context;

    public PersonalizationViewFactory(Context context) {
        this.context = context;
    }

    public static SharedPreferences state() {
        return AppComponent2.current().getSettings().preferences;
    }

    /**
     * The banner for destination: title (null: the layout's own text) above a "got it" button;
     * the button and the close icon mark the banner shown and call onClose. hideClose leaves the
     * close icon out.
     */
    public View createView(String destination, String title, boolean hideClose, FrameLayout.LayoutParams params,
                           Runnable onClose) {
        View view = LayoutInflater.from(context).inflate(R.layout.onboarding_finished_banner, null, false);
        view.setLayoutParams(params != null ? params : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View.OnClickListener dismiss = v -> {
            AppPreferences settings = AppComponent2.current().getSettings();
            settings.setNeedShowOnboardingFinishedBanner(false, destination);
            if (onClose != null) {
                onClose.run();
            }
        };
        view.findViewById(R.id.got_it_button).setOnClickListener(dismiss);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            if (!TextUtils.isEmpty(title)) {
                toolbar.setTitle(title);
            }
            if (!hideClose) {
                toolbar.setNavigationIcon(R.drawable.ic_close);
                toolbar.setNavigationOnClickListener(dismiss);
            }
        }
        return view;
    }
}

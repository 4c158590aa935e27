/*
 * A popup window that shows the language the text was translated into, plus a switch for
 * translating that language pair automatically. The constructor inflates the layout, fits the size
 * to the display and looks up the views. bind must then fill the texts, set the switch from the
 * stored pairs and attach the click and switch listeners before show places the popup near the
 * bottom of the screen. The switch listener and the popup listener carry the enable, disable and
 * dialog handling, reading repository state from the current app component.
 */
package autotranslate2;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.TranslationBadgeView;
import app.ui.UiUtils;
import app.analytics2.AnalyticsTracker.ArticleSource;
import nn.Intrinsics;
import translation.TranslationOptions;
import app.swipe.BlockMetrics;
import app.di3.AppComponent2;

import java.util.Objects;

public final class TranslatedPopup extends PopupWindow {
    public static final int NO_FLAGS;
    /**
     * Hidden when no flow has auto-translation available.
     */
    public final View autoTranslateContainer;
    public final AppCompatTextView autoTranslateText;
    public final SwitchCompat autoTranslateSwitch;
    public final View disclaimerText;
    public final View languageContainer;
    public final AppCompatTextView languageText;

    static {
        NO_FLAGS = 0;
    }

    public TranslatedPopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_translated, null));
        Point displaySize = UiUtils.getDisplaySize(context);
        int dimension = (int) context.getResources().getDimension(R.dimen.translated_popup_width);
        // Capped so the popup never exceeds the screen; a 400 px width on a 360 px wide display
        // becomes 360.
        if (dimension > displaySize.x) {
            dimension = displaySize.x;
        }
        setWidth(dimension);
        int dimension2 = (int) context.getResources().getDimension(R.dimen.translated_popup_height);
        if (dimension2 > displaySize.y) {
            dimension2 = displaySize.y;
        }
        setHeight(dimension2);
        // A focusable popup takes input focus from the window below it while shown.
        setFocusable(true);
        // ARGB 0 gives a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0));
        View findViewById = getContentView().findViewById(R.id.translated_into_container);
        Intrinsics.d(findViewById, "contentView.findViewById(R.id.translated_into_container)");
        this.languageContainer = findViewById;
        View findViewById2 = getContentView().findViewById(R.id.translated_into_language_text_view);
        Intrinsics.d(findViewById2, "contentView.findViewById(R.id.translated_into_language_text_view)");
        this.languageText = (AppCompatTextView) findViewById2;
        View findViewById3 = getContentView().findViewById(R.id.auto_translate_container);
        Intrinsics.d(findViewById3, "contentView.findViewById(R.id.auto_translate_container)");
        this.autoTranslateContainer = findViewById3;
        View findViewById4 = getContentView().findViewById(R.id.auto_translate_from_to_text_view);
        Intrinsics.d(findViewById4, "contentView.findViewById(R.id.auto_translate_from_to_text_view)");
        this.autoTranslateText = (AppCompatTextView) findViewById4;
        View findViewById5 = getContentView().findViewById(R.id.auto_translate_switch);
        Intrinsics.d(findViewById5, "contentView.findViewById(R.id.auto_translate_switch)");
        this.autoTranslateSwitch = (SwitchCompat) findViewById5;
        View findViewById6 = getContentView().findViewById(R.id.disclaimer_text_view);
        Intrinsics.d(findViewById6, "contentView.findViewById(R.id.disclaimer_text_view)");
        this.disclaimerText = findViewById6;
    }

    /**
     * language must be non-null, since its name and code are read below.
     */
    public final void bind(TranslationOptions.Language language, TranslationOptions.Language translate, TranslationFlowType type, ArticleSource articleSource, PopupListener popupListener) {
        Intrinsics.e(translate, "translate");
        Intrinsics.e(type, "type");
        Intrinsics.e(articleSource, "flowType");
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden row takes no space.
        this.autoTranslateContainer.setVisibility(AppComponent2.current().autoTranslateController.autoTranslationRepository.isAutoTranslationAvailable() ? 0 : 8);
        this.languageText.setText(translate.name);
        TextView textView = this.autoTranslateText;
        Context context = getContentView().getContext();
        Intrinsics.d(context, "contentView.context");
        // Fills the source and target names into the from-to string resource.
        textView.setText(BlockMetrics.styleText(context, getContentView().getContext().getString(R.string.translated_popup_auto_translate_from_to, new Object[]{language.name, translate.name}), R.color.white_55));
        SwitchCompat switchCompat = this.autoTranslateSwitch;
        AutoTranslationRepository autoTranslationRepository = AppComponent2.current().autoTranslateController.autoTranslationRepository;
        Objects.requireNonNull(autoTranslationRepository);
        boolean z = false;
        // Checked only when this exact language pair is already set up for auto translation
        if (autoTranslationRepository.isAutoTranslationInSettings() && Intrinsics.areEqual(autoTranslationRepository.flowTypeAvailability.get(type), Boolean.TRUE)) {
            for (LanguagePair languagePair : autoTranslationRepository.userSettings.getAutoTranslationPairs()) {
                if (Intrinsics.areEqual(languagePair.sourceLanguage, language.code) && Intrinsics.areEqual(languagePair.targetLanguage, translate.code)) {
                    z = true;
                    break;
                }
            }
        }
        // On the first bind no switch listener is attached yet, so setting the initial state runs
        // no enable or disable logic.
        switchCompat.setChecked(z);
        this.languageContainer.setOnClickListener(new com.appboy.ui.widget.b_2(popupListener, this));
        // A new listener on each bind captures this pair, flow and popup listener, so the switch
        // acts on the values bound last.
        this.autoTranslateSwitch.setOnCheckedChangeListener(new AutoTranslateSwitchListener(this, language, translate, type, articleSource, popupListener));
        this.disclaimerText.setOnClickListener(new com.appboy.ui.inappmessage.views.a_2(this));
    }

    public final void show(TranslationBadgeView translationBadgeView) {
        Intrinsics.e(translationBadgeView, "translationBadgeView");
        translationBadgeView.getLocationOnScreen(new int[2]);
        // Gravity 81 is BOTTOM combined with CENTER_HORIZONTAL, so the popup is centered
        // horizontally and raised 144 dp from the bottom of the badge's window.
        showAtLocation(translationBadgeView, 81, 0, UiUtils.dpToPx(144));
    }

    /**
     * onAutoTranslateEnabled is called after the limit dialog is confirmed, just before the popup
     * is dismissed.
     */
    public interface PopupListener {
        void onAutoTranslateEnabled();

        void onLanguageClick();
    }
}

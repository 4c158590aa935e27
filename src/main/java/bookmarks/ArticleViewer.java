package bookmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.article.model.Article;
import app.articledetails.DispatchingDismissListener;
import app.callbacks.CallbackDispatcher;
import app.dravino.dispatch.ServiceProvider;
import app.ui.DialogConfirmListener;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import translation.TranslationOptions;

/**
 * The list of languages an article can be read in. The chosen language goes to the callback; the
 * original language, when given, is offered first. The languages come from the service's
 * translation settings ("languages", a list of language codes) and the reader's default locales;
 * the settings are asked for once, on the first show.
 */
public class ArticleViewer {

    /** The service's translation settings, shared by every viewer once loaded. */
    public static TranslationOptions translationOptions;
    /** The language codes the service offers by default (DefaultLocales, before any hyphen). */
    public static HashSet<String> defaultLocales;

    public final Context context;
    /** The language the article can go back to (its original), or null. */
    public final TranslationOptions.Language currentLanguage;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public Article article;
    public ArticleHtmlController.ViewMode viewMode;
    public ArticleHtmlController.ViewMode mode;
    public MyLibraryItem issue;
    public MyLibraryItem source;
    public int theme;
    /** Gets the chosen language; one of Listener, TranslationResultListener or ViewerCallback. */
    public Object callback;
    public LanguageListener listener = new LanguageListener() {
        @Override
        public void onLanguageSelected(TranslationOptions.Language language) {
            deliver(language);
        }
    };

    private AlertDialog dialog;
    private boolean dismissed;

    public ArticleViewer(Context context, TranslationOptions.Language currentLanguage) {
        this.context = context;
        this.currentLanguage = currentLanguage;
    }

    public void show() {
        if (translationOptions != null) {
            refresh();
            return;
        }
        Service service = ServiceProvider.current();
        if (service == null) {
            refresh();
            return;
        }
        // Without settings the list is still shown, from the default locales.
        disposables.add(new ServiceRequest2(service, "config").get()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this), error -> refresh()));
    }

    /**
     * Shows the list again with the languages known now, unless the viewer was dismissed.
     */
    public void refresh() {
        if (dismissed) {
            return;
        }
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        List<TranslationOptions.Language> languages = getLanguages();
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = languages.get(i).name;
        }
        AlertDialog.Builder builder = theme != 0 ? new AlertDialog.Builder(context, theme) : new AlertDialog.Builder(context);
        dialog = builder.setItems(names, new DialogConfirmListener(this, languages, getSourceLanguage())).create();
        dialog.setOnDismissListener(new DismissListener());
        dialog.show();
    }

    /** The language the article is written in. */
    public TranslationOptions.Language getSourceLanguage() {
        String code = article == null ? null : article.language;
        if (TextUtils.isEmpty(code) && article != null) {
            code = article.summary;
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getLanguage();
        }
        return language(code);
    }

    /**
     * The original language first when given, then each offered language other than the
     * article's own, once.
     */
    public List<TranslationOptions.Language> getLanguages() {
        Set<String> codes = new LinkedHashSet<>();
        TranslationOptions options = translationOptions;
        if (options != null && options.settings != null) {
            JsonElement offered = options.settings.get("languages");
            if (offered != null && offered.isJsonArray()) {
                for (JsonElement code : (JsonArray) offered) {
                    if (code.isJsonPrimitive()) {
                        codes.add(code.getAsString().split("-")[0]);
                    }
                }
            }
        }
        if (defaultLocales != null) {
            codes.addAll(defaultLocales);
        }
        String source = getSourceLanguage().code;
        List<TranslationOptions.Language> languages = new ArrayList<>();
        if (currentLanguage != null) {
            languages.add(currentLanguage);
            codes.remove(currentLanguage.code);
        }
        for (String code : codes) {
            if (!code.equalsIgnoreCase(source)) {
                languages.add(language(code));
            }
        }
        return languages;
    }

    /** Hands the chosen language to the callback, by the kind of callback it is. */
    public void deliver(TranslationOptions.Language language) {
        Object target = callback;
        if (target instanceof Listener) {
            ((Listener) target).onFilterSelected(language);
        } else if (target instanceof TranslationResultListener) {
            ((TranslationResultListener) target).onTranslationResolved(language);
        } else if (target instanceof ViewerCallback) {
            ((ViewerCallback) target).onPelriDorResult(language);
        }
    }

    private static TranslationOptions.Language language(String code) {
        return new TranslationOptions.Language(code, new Locale(code).getDisplayName(), new String[0]);
    }

    /** Ends the viewer when its list is closed, by a choice or not. */
    private final class DismissListener implements DialogInterface.OnDismissListener {
        private final DispatchingDismissListener dispatcher = new DispatchingDismissListener(ArticleViewer.this);

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            dismissed = true;
            dispatcher.onDismiss(dialogInterface);
        }
    }

    public interface LanguageListener {
        void onLanguageSelected(TranslationOptions.Language language);
    }

    public interface Listener {
        void onFilterSelected(TranslationOptions.Language language);
    }

    public interface TranslationResultListener {
        void onTranslationResolved(TranslationOptions.Language language);
    }

    public interface ViewerCallback {
        void onPelriDorResult(TranslationOptions.Language language);
    }
}

/*
 * Stores auto-translation language pairs in preferences and answers whether translation may be
 * offered or applied for a reading flow. flowTypeAvailability is written by the controller and
 * read by the offer, lookup and availability checks here and by the popup. enableAutoTranslation
 * drops earlier pairs with the same source, respects the maxAutoTranslationPairs cap, persists
 * pairs as "source-target" strings and posts a settings-changed event that makes the controller
 * refresh. Two boolean preferences, both true when unset, gate the offer and the use of stored
 * pairs.
 */
package autotranslate2;

import app.rx.EventBus;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.analytics2.CompositeTracker;
import app.callback.PreferenceUtils;
import nn.Intrinsics;
import translation.TranslationOptions;

import java.util.HashSet;
import java.util.Set;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class AutoTranslationRepository {
    public final AppConfig appConfiguration;
    public final CompositeTracker analyticsService;
    /**
     * Starts with both flows FALSE, so nothing is offered or applied until the controller's first
     * updateAvailability.
     */
    public final Map<TranslationFlowType, Boolean> flowTypeAvailability;
    public final AppPreferences userSettings;

    public AutoTranslationRepository(AppConfig appConfig, AppPreferences userSettings, CompositeTracker analyticsService) {
        Intrinsics.e(appConfig, "appConfiguration");
        Intrinsics.e(userSettings, "userSettings");
        Intrinsics.e(analyticsService, "analyticsService");
        this.appConfiguration = appConfig;
        this.userSettings = userSettings;
        this.analyticsService = analyticsService;
        this.flowTypeAvailability = MapsKt.mapOf(new Pair<>(TranslationFlowType.ARTICLE_DETAILS, Boolean.FALSE), new Pair<>(TranslationFlowType.TEXT_VIEW, Boolean.FALSE));
    }

    /**
     * Returns true only for two distinct, non-null languages whose exact pair is not stored yet,
     * when the settings flag, the offer flag and this flow's availability are all true. Example:
     * with en-de stored, en to de gives false, while en to fr can give true even though en already
     * has a target.
     */
    public final boolean shouldOfferAutoTranslate(TranslationOptions.Language language, TranslationOptions.Language translate, TranslationFlowType type) {
        Intrinsics.e(type, "type");
        if ((language == null || translate == null) || Intrinsics.areEqual(language, translate)) {
            return false;
        }
        boolean z = false;
        boolean hasAlreadyConfiguredSourceLanguage = false;
        for (LanguagePair languagePair : this.userSettings.getAutoTranslationPairs()) {
            if (Intrinsics.areEqual(languagePair.sourceLanguage, language.code) && Intrinsics.areEqual(languagePair.targetLanguage, translate.code)) {
                hasAlreadyConfiguredSourceLanguage = true;
                break;
            }
        }
        if (hasAlreadyConfiguredSourceLanguage) {
            return false;
        }
        if (isAutoTranslationInSettings() && this.userSettings.statePrefs.getBoolean("can_offer_auto_translation", true) && Intrinsics.areEqual(this.flowTypeAvailability.get(type), Boolean.TRUE)) {
            z = true;
        }
        return z;
    }

    public final boolean isAutoTranslationInSettings() {
        return this.userSettings.statePrefs.getBoolean("auto_translation_in_settings", true);
    }

    /**
     * Finds the first stored pair whose source matches the given code and returns its target as a
     * Language named by the display name of Locale(target) in the default locale. Unlike the other
     * checks, a flow is rejected here only when its entry is FALSE, so a missing entry passes. A
     * null or empty source, the settings flag off, or no matching pair gives null.
     */
    public final TranslationOptions.Language getAutoTranslationLanguage(String sourceLanguageName, TranslationFlowType type) {
        Intrinsics.e(type, "type");
        TranslationOptions.Language language = null;
        if (sourceLanguageName == null || sourceLanguageName.length() == 0) {
            return null;
        }
        if (isAutoTranslationInSettings() && !Intrinsics.areEqual(this.flowTypeAvailability.get(type), Boolean.FALSE)) {
            LanguagePair languagePair = null;
            for (LanguagePair next : this.userSettings.getAutoTranslationPairs()) {
                if (Intrinsics.areEqual(next.sourceLanguage, sourceLanguageName)) {
                    languagePair = next;
                    break;
                }
            }
            if (languagePair != null) {
                language = new TranslationOptions.Language(languagePair.targetLanguage, new Locale(languagePair.targetLanguage).getDisplayName(), new String[0]);
            }
            return language;
        }
        return null;
    }

    /**
     * True as soon as any flow is on; the popup uses this to show or hide the auto-translate row.
     */
    public final boolean isAutoTranslationAvailable() {
        Map<TranslationFlowType, Boolean> map = this.flowTypeAvailability;
        if (map.isEmpty()) {
            return false;
        }
        for (Boolean value : map.values()) {
            if (value.booleanValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cap counts all stored pairs, but a source that is already present never hits it, because
     * enabling would replace that pair. Example: max 2 with en-de and fr-es stored gives true for
     * it and false for en. The cast requires getAutoTranslationPairs to return a HashSet.
     */
    public final boolean isPairLimitReached(TranslationOptions.Language language) {
        Intrinsics.e(language, "original");
        boolean z = false;
        if (((HashSet) this.userSettings.getAutoTranslationPairs()).size() >= this.appConfiguration.config.maxAutoTranslationPairs) {
            z = true;
        }
        Set<LanguagePair> autoTranslationPairs = this.userSettings.getAutoTranslationPairs();
        if (!autoTranslationPairs.isEmpty()) {
            for (LanguagePair source : autoTranslationPairs) {
                // An existing pair for this source language would be replaced, not added
                if (Intrinsics.areEqual(source.sourceLanguage, language.code)) {
                    return false;
                }
            }
        }
        if (!z) {
            return false;
        }
        return true;
    }

    /**
     * Removes same-source pairs, turns the settings flag on, then adds the new pair only below the
     * cap and rewrites the whole stored set as toString values. Example: max 3 with three pairs of
     * other sources stored adds nothing, yet the flag is still set and the event is still posted.
     */
    public final void enableAutoTranslation(TranslationOptions.Language original, TranslationOptions.Language translation) {
        Intrinsics.e(original, "original");
        Intrinsics.e(translation, "translation");
        Iterator<LanguagePair> it2 = this.userSettings.getAutoTranslationPairs().iterator();
        while (it2.hasNext()) {
            LanguagePair next = it2.next();
            if (Intrinsics.areEqual(next.sourceLanguage, original.code)) {
                this.userSettings.removeAutoTranslationPair(next);
            }
        }
        this.userSettings.statePrefs.edit().putBoolean("auto_translation_in_settings", true).apply();
        AppPreferences appPreferences = this.userSettings;
        String str = original.code;
        Intrinsics.d(str, "original.code");
        String str2 = translation.code;
        Intrinsics.d(str2, "translation.code");
        LanguagePair languagePair = new LanguagePair(str, str2);
        int i11 = this.appConfiguration.config.maxAutoTranslationPairs;
        Set<LanguagePair> autoTranslationPairs = appPreferences.getAutoTranslationPairs();
        if (autoTranslationPairs.size() < i11) {
            autoTranslationPairs.add(languagePair);
            HashSet<String> set = new HashSet<>();
            for (LanguagePair languagePair2 : autoTranslationPairs) {
                set.add(languagePair2.toString());
            }
            appPreferences.statePrefs.edit().putStringSet("auto_translation_pairs", set).apply();
        }
        EventBus.instance.post(new AutoTranslationSettingsChangedEvent());
    }

    /**
     * Also reported to analytics through onAutoRenewToggled; the stored flag is what
     * shouldOfferAutoTranslate reads, defaulting to true.
     */
    public final void setAutoTranslateOffered(boolean offered) {
        this.analyticsService.onAutoRenewToggled(offered);
        PreferenceUtils.setBooleanPreference(this.userSettings.statePrefs, "can_offer_auto_translation", offered);
    }
}

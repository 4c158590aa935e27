/*
 * The two reading flows whose auto-translation availability is tracked separately; bit 1 of
 * autoTranslateTypes turns on TEXT_VIEW and bit 2 turns on ARTICLE_DETAILS.
 */
package autotranslate2;

public enum TranslationFlowType {
    TEXT_VIEW,
    ARTICLE_DETAILS
}

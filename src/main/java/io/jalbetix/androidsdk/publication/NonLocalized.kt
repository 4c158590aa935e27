package io.jalbetix.androidsdk.publication

import localization.LocalizedString

/**
 * A value without a language, written under the empty key.
 */
data class NonLocalized(
    val value: String
) : LocalizedString()

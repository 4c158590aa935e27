// Stand-in for the reader SDK's view settings: each null field leaves the current value as it is.
package io.jalbetix.androidsdk.navigator

data class ViewSettings(
    val height: Int? = null,
    val fontSize: Int? = null,
    val fontFamily: String? = null,
    val spreadMode: SpreadMode? = null,
    val readingMode: ReadingMode? = null,
    val textAlignment: TextAlignment? = null,
    val lineHeight: Double? = null,
    val advancedSettings: AdvancedSettings? = null,
    val verticalScroll: AdvancedSettings? = null
) {
    /** These settings with every null field taken from [current]. */
    fun over(current: ViewSettings): ViewSettings = ViewSettings(
        height ?: current.height,
        fontSize ?: current.fontSize,
        fontFamily ?: current.fontFamily,
        spreadMode ?: current.spreadMode,
        readingMode ?: current.readingMode,
        textAlignment ?: current.textAlignment,
        lineHeight ?: current.lineHeight,
        advancedSettings ?: current.advancedSettings,
        verticalScroll ?: current.verticalScroll
    )
}

/*
 * Three fixed scale multipliers from 0.9 to 1.3, each held as value.
 */
package app.scale

enum class ScaleFactor(val value: Float) {
    SMALL(0.9f),
    MEDIUM(1f),
    LARGE(1.3f);

    companion object
}

/*
 * Models ad units as a sealed hierarchy whose variants each turn themselves into a Gson
 * JsonObject, and toString prints that JSON, so logging a unit shows its serialized form. The base
 * class yields an empty object, and each subclass writes unitId and the placement's string. The
 * basic and inline variants also write the position string. The interstitial variant leaves
 * position out and writes its frequency counts and sizes instead.
 */
package ads

import com.google.gson.JsonObject

sealed class AdUnit(
    val unitId: String?,
    val placement: Placement?,
    val position: Position
) {

    /**
     * Only the base class returns an empty object; every subclass overrides this and fills in its
     * own keys.
     */
    open fun toJson2(): JsonObject {
        return JsonObject()
    }

    override fun toString(): String {
        return toJson2().toString()
    }

    internal class BasicAdUnit(
        unitId: String?,
        placement: Placement?,
        position: Position
    ) : AdUnit(unitId, placement, position) {
        override fun toJson2(): JsonObject {
            return JsonObject().apply {
                addProperty("unitId", unitId)
                // Placement must be non-null here, or the !! throws and so does toString.
                addProperty("placement", placement!!.placement)
                addProperty("position", position.position)
            }
        }
    }

    internal class InlineAdUnit(
        unitId: String?,
        placement: Placement?,
        position: Position,
        val inlinePosition: Int
    ) : AdUnit(unitId, placement, position) {
        override fun toJson2(): JsonObject {
            return JsonObject().apply {
                addProperty("unitId", unitId)
                addProperty("placement", placement!!.placement)
                addProperty("position", position.position)
                // The inline index is written as a JSON number, not a string.
                addProperty("inlinePosition", inlinePosition)
            }
        }
    }

    internal class InterstitialAdUnit(
        unitId: String?,
        placement: Placement?,
        position: Position,
        val interstitialFirst: Int,
        val interstitialBetween: Int,
        val interstitialPerSession: Int,
        val sizes: List<Pair<Int, Int>>?
    ) : AdUnit(unitId, placement, position) {
        override fun toJson2(): JsonObject {
            return JsonObject().apply {
                addProperty("unitId", unitId)
                addProperty("placement", placement!!.placement)
                // Position is passed to the constructor but never written for this variant.
                addProperty("interstitialFirst", interstitialFirst)
                addProperty("interstitialBetween", interstitialBetween)
                addProperty("interstitialPerSession", interstitialPerSession)
                // Sizes [(300,250),(320,480)] become "300x250,320x480"; a null list makes the !!
                // throw.
                addProperty("interstitialSizes", sizes!!.joinToString(",") { "${it.first}x${it.second}" })
            }
        }
    }
}

// Stand-in for kotlinx.coroutines' internal debug string helpers: the identity hash of an object in hex.
package debug

object DebugStrings {
    @JvmStatic
    fun hexAddress(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))
}

/*
 * Two attribute resource ids, kept in a fixed order.
 */
package theme;

public final class ThemeAttrs {
	public static final int[] attrIds = {0x7f04020e, 0x7f040419};
}

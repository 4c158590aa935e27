/*
 * Enum with two constants, LEFT and JUSTIFY, in that order.
 */
package app.scale;

public enum BookTextAlignment
{
    LEFT,
    JUSTIFY
}

/*
 * Holds seven public constant int arrays of one to four values each. In every array the values run
 * in ascending order, and nothing in the class computes or changes them.
 */
package app.attrs;

public final class ThemeAttrIds {
  public static final int[] attrSetOne = {
    2130969085,
    2130969625,
  };

  public static final int[] attrSetTwo = {
    2130968689,
  };

  public static final int[] attrSetThree = {
    2130969753,
  };

  public static final int[] attrSetFour = {
    2130969090,
    2130969134,
    2130969167,
    2130969379,
  };

  public static final int[] attrSetFive = {
    2130968713,
    2130968714,
    2130968715,
  };

  public static final int[] attrSetSix = {
    2130968755,
  };

  public static final int[] attrSetSeven = {
    2130969762,
  };
}

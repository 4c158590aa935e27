/*
 * Holds fixed int values grouped into named public arrays for other code to read; nothing here
 * computes or changes them. Every array is in ascending numeric order, with any values beginning
 * 1684 placed ahead of the ten-digit values beginning 2130. Many values recur across arrays, so
 * one value can belong to several groups, and a few arrays repeat or contain another array's
 * values. Each array is a separate instance created once when the class loads, so equal contents
 * never mean shared storage.
 */
package app.ui3;

/**
 * Final fixes only each array reference; the elements stay writable, and because every reader
 * shares the one instance, treat all arrays as read-only or a change would reach every user.
 */
public final class AttrIds {

  /**
   * 2130968977, the fourth value here, also appears in attrIdsE, F, P, R, Y, UpperJ and UpperR.
   */
  public static final int[] attrIdsA = {
          16842964, 16843919, 16844096, 2130968977, 2130969001, 2130969251, 2130969252, 2130969563,
  };

  public static final int[] attrIdsB = {
          2130969247, 2130969248,
  };

  public static final int[] attrIdsC = {
          2130968657, 2130968671, 2130968673, 2130969099, 2130969325, 2130969381, 2130969764,
  };

  public static final int[] attrIdsD = {
          16843065, 2130969084, 2130969125, 2130969338, 2130969514, 2130969516, 2130969716,
          2130969719, 2130969721,
  };

  /**
   * Ends with 2130969396, 2130969398 and 2130969399, the exact values of attrIdsV, and opens with
   * the same two values as attrIdsF.
   */
  public static final int[] attrIdsE = {
          2130968668, 2130968977, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016,
          2130969089, 2130969396, 2130969398, 2130969399,
  };

  public static final int[] attrIdsF = {
          2130968668, 2130968977, 2130969139, 2130969142, 2130969144, 2130969145, 2130969148,
          2130969160, 2130969161, 2130969162, 2130969170, 2130969333,
  };

  /**
   * Ends with the pair 2130969507, 2130969510, which is the whole of attrIdsUpperF and also
   * appears, adjacent and in that order, in attrIdsI, R, Y, UpperC, UpperJ, UpperP and UpperX.
   */
  public static final int[] attrIdsG = {
          16843840, 2130968668, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684,
          2130968686, 2130968687, 2130968688, 2130969074, 2130969507, 2130969510,
  };

  public static final int[] attrIdsH = {
          16843071, 16843072, 2130968737, 2130968738, 2130968739, 2130968741, 2130968742,
          2130968743, 2130968875, 2130968876, 2130968878, 2130968879, 2130968881,
  };

  /**
   * Seven values beginning 1684 come first; the later runs are not contiguous, for instance
   * 2130968763 and 2130968764 are absent here although attrIdsUpperC holds both.
   */
  public static final int[] attrIdsI = {
          16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968761,
          2130968762, 2130968765, 2130968766, 2130968768, 2130968769, 2130968770, 2130968772, 2130968773, 2130968774,
          2130968775, 2130968776, 2130968777, 2130968778, 2130968783, 2130968784, 2130968785, 2130968787, 2130968802,
          2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968990, 2130969087, 2130969103,
          2130969108, 2130969472, 2130969507, 2130969510, 2130969518, 2130969658, 2130969667,
  };

  public static final int[] attrIdsJ = {
          2130968760, 2130968779, 2130968780, 2130968781, 2130969502, 2130969526, 2130969528,
  };

  public static final int[] attrIdsK = {
          2130969126, 2130969128, 2130969129,
  };

  public static final int[] attrIdsL = {
          2130968798, 2130968801,
  };

  public static final int[] attrIdsM = {
          2130968799, 2130969317, 2130969503,
  };

  public static final int[] attrIdsN = {
          2130968813, 2130968814, 2130968883, 2130969003, 2130969004, 2130969005, 2130969006,
          2130969007, 2130969008, 2130969009, 2130969328, 2130969482, 2130969484, 2130969564, 2130969692, 2130969693,
          2130969705,
  };

  public static final int[] attrIdsO = {
          2130969184, 2130969185,
  };

  public static final int[] attrIdsP = {
          2130968812, 2130968977, 2130969010, 2130969087, 2130969518, 2130969524,
  };

  public static final int[] attrIdsQ = {
          2130968678, 2130968679,
  };

  public static final int[] attrIdsR = {
          16842766, 2130968668, 2130968669, 2130968695, 2130968977, 2130968990, 2130969017,
          2130969018, 2130969087, 2130969101, 2130969327, 2130969446, 2130969472, 2130969507, 2130969510, 2130969518,
          2130969755,
  };

  /**
   * Holds only 2130968678, the first of the two values in attrIdsQ.
   */
  public static final int[] attrIdsS = {
          2130968678,
  };

  public static final int[] attrIdsT = {
          16842927, 16842948, 2130968923, 2130969156, 2130969178, 2130969256, 2130969780,
  };

  public static final int[] attrIdsU = {
          16843017, 16843264, 2130969070,
  };

  public static final int[] attrIdsV = {
          2130969396, 2130969398, 2130969399,
  };

  public static final int[] attrIdsW = {
          2130969122, 2130969127,
  };

  public static final int[] attrIdsX = {
          16843296,
  };

  /**
   * Its four consecutive values 16843191 to 16843194 are the same four that open attrIdsUpperB.
   */
  public static final int[] attrIdsY = {
          16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968668, 2130968669,
          2130968892, 2130968977, 2130969102, 2130969104, 2130969105, 2130969106, 2130969109, 2130969110, 2130969472,
          2130969507, 2130969510, 2130969565, 2130969566,
  };

  public static final int[] attrIdsZ = {
          2130968759, 2130969502, 2130969528,
  };

  public static final int[] attrIdsUpperA = {
          16843277, 2130968919, 2130968920, 2130968921, 2130968922, 2130969378, 2130969457,
          2130969792, 2130969793, 2130969794,
  };

  public static final int[] attrIdsUpperB = {
          16843191, 16843192, 16843193, 16843194, 2130969140, 2130969149, 2130969150,
          2130969157, 2130969158, 2130969162,
  };

  public static final int[] attrIdsUpperC = {
          16843237, 2130968740, 2130968761, 2130968763, 2130968764, 2130968765, 2130969472,
          2130969507, 2130969510, 2130969557, 2130969565, 2130969566,
  };

  public static final int[] attrIdsUpperD = {
          2130968728, 2130969756,
  };

  /**
   * Same two values as attrIdsUpperD but a separate array, so writing to one never alters the
   * other.
   */
  public static final int[] attrIdsUpperE = {
          2130968728, 2130969756,
  };

  public static final int[] attrIdsUpperF = {
          2130969507, 2130969510,
  };

  /**
   * Differs from attrIdsUpperH only in its first value; both end with 16844159 and 2130969255.
   */
  public static final int[] attrIdsUpperG = {
          16843958, 16844159, 2130969255,
  };

  public static final int[] attrIdsUpperH = {
          16842804, 16844159, 2130969255,
  };

  public static final int[] attrIdsUpperI = {
          2130969370,
  };

  public static final int[] attrIdsUpperJ = {
          16842964, 16842973, 16843039, 2130968977, 2130969078, 2130969139, 2130969141,
          2130969143, 2130969144, 2130969145, 2130969146, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153,
          2130969154, 2130969155, 2130969159, 2130969162, 2130969333, 2130969507, 2130969510,
  };

  /**
   * Its one value, 2130969317, is also the middle entry of attrIdsM.
   */
  public static final int[] attrIdsUpperK = {
          2130969317,
  };

  public static final int[] attrIdsUpperL = {
          2130969339, 2130969763,
  };

  public static final int[] attrIdsUpperM = {
          2130969135,
  };

  public static final int[] attrIdsUpperN = {
          2130968685,
  };

  /**
   * Runs from 2130968887 to 2130968897 with only 2130968892 absent; attrIdsY holds that value.
   */
  public static final int[] attrIdsUpperO = {
          2130968887, 2130968888, 2130968889, 2130968890, 2130968891, 2130968893, 2130968894,
          2130968895, 2130968896, 2130968897,
  };

  /**
   * Opens with the full run 2130968875 to 2130968881, of which attrIdsH holds all but 2130968877
   * and 2130968880.
   */
  public static final int[] attrIdsUpperP = {
          2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881,
          2130969507, 2130969510, 2130969565, 2130969566,
  };

  /**
   * Starts with 16842766, as attrIdsR and attrIdsUpperX do.
   */
  public static final int[] attrIdsUpperQ = {
          16842766, 16842788, 16843078, 16843486, 16843487, 2130969076, 2130969077, 2130969168,
          2130969169, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969683, 2130969684, 2130969685,
          2130969689, 2130969716, 2130969717, 2130969718, 2130969720,
  };

  /**
   * Its only value beginning 1684, 16843039, is also held by attrIdsI and attrIdsUpperJ.
   */
  public static final int[] attrIdsUpperR = {
          16843039, 2130968612, 2130968633, 2130968665, 2130968668, 2130968669, 2130968977,
          2130969323,
  };

  /**
   * Holds 2130969756, the second value of both attrIdsUpperD and attrIdsUpperE.
   */
  public static final int[] attrIdsUpperS = {
          2130969756,
  };

  public static final int[] attrIdsUpperT = {
          16842754, 16842994, 16843087,
  };

  /**
   * A run from 2130969591 to 2130969617 in which only 2130969614 is absent.
   */
  public static final int[] attrIdsUpperU = {
          2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597,
          2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606,
          2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969615, 2130969616,
          2130969617,
  };

  /**
   * Twelve values beginning 1684 followed by four beginning 2130.
   */
  public static final int[] attrIdsUpperV = {
          16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
          16843107, 16843108, 16843692, 16844165, 2130969058, 2130969067, 2130969627, 2130969662,
  };

  public static final int[] attrIdsUpperW = {
          2130969660,
  };

  /**
   * The longest array here: three values beginning 1684, then short runs of consecutive values
   * such as 2130968701 to 2130968711 and 2130968993 to 2130968999.
   */
  public static final int[] attrIdsUpperX = {
          16842766, 16842906, 16843088, 2130968701, 2130968702, 2130968703, 2130968704,
          2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968900, 2130968901,
          2130968902, 2130968903, 2130968904, 2130968905, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986,
          2130968987, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969002,
          2130969080, 2130969081, 2130969082, 2130969083, 2130969092, 2130969094, 2130969095, 2130969096, 2130969407,
          2130969408, 2130969409, 2130969410, 2130969411, 2130969423, 2130969424, 2130969425, 2130969442, 2130969443,
          2130969444, 2130969507, 2130969510, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969575,
          2130969576, 2130969577,
  };

  public static final int[] attrIdsUpperY = {
          16842804, 2130968988, 2130968989,
  };

  /**
   * Opens with 16842804, like attrIdsI, attrIdsUpperH and attrIdsUpperY, and ends with its one
   * value beginning 2130.
   */
  public static final int[] attrIdsUpperZ = {
          16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968668,
  };
}

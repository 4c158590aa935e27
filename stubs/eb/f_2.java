// Stand-in for the ad tracker of the ad-viewability analytics SDK (renamed); the code only holds a reference to one.
package eb;

public final class f_2 {
}

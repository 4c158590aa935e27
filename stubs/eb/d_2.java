// Stand-in for the options of the ad-viewability analytics SDK (Moat's MoatOptions by its shape; renamed); the code sets none.
package eb;

public final class d_2 {
}

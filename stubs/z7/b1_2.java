// Stand-in for Play Core's asset-pack service client (renamed): what the asset pack manager talks to.
package z7;

public final class b1_2 {
}

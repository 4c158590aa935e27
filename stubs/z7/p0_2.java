// Stand-in for Play Core's asset-pack internal provider type (renamed): zza() gives the provided object.
package z7;

public interface p0_2 {
    Object zza();
}

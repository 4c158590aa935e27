// Stand-in for Play Core's internal provider type (renamed): zza() gives the provided object.
package e8;

public interface q_2<T> {
    T zza();
}

// Stand-in for a Play services internal check (renamed): a() tells whether the API client is connected.
package m5;

public interface k0_2 {
    boolean a();
}

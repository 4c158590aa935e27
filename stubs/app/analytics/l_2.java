// Stand-in for the measurement SDK's rule value (renamed): a() reads the value as a number.
package app.analytics;

public interface l_2 {
    Double a();
}

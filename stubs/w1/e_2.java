// Stand-in for androidx.webkit's internal WebView provider factory (renamed; the served webkit's has more members): the features and converter of the WebView in use.
package w1;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface e_2 {
    /** The features the installed WebView supports. */
    String[] d();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}

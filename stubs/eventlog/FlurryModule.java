// Stand-in for Flurry's optional module type (renamed): the app registers none.
package eventlog;

public interface FlurryModule {
}

// Stand-in for the SpotX SDK's ad environment (renamed): one type under the names its parts use.
package spotx.ads;

public interface AdEnvironment extends ads.AdEnvironment, app.ads.Ad {
}

// Stand-in for the SpotX SDK's ad environment type (renamed): what its channel and requester are built with.
package ads;

public interface AdEnvironment {
}

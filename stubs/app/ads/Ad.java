// Stand-in for the SpotX SDK's ad environment type under the name its analytics bootstrap uses (renamed).
package app.ads;

public interface Ad {
}

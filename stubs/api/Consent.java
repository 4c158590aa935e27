// Stand-in for Flurry's consent type (renamed).
package api;

public class Consent {
}

package session;

/**
 * The sign-in and server settings a request client carries: where sign-in and feedback go, the
 * realm and app key it identifies with, and the legal pages it links to.
 */
public final class LoginConfig {
    public final String loginUrl;
    public final String feedbackUrl;
    public final String realm;
    public final String appKey;
    public final String portal;
    public final String termsOfUse;
    public final String privacyPolicyUrl;
    public final String loginPageRealm;
    public final int eventMinMotionLimit;

    public LoginConfig(String loginUrl, String feedbackUrl, String realm, String appKey, String portal,
            String termsOfUse, String privacyPolicyUrl, String loginPageRealm, int eventMinMotionLimit) {
        this.loginUrl = loginUrl;
        this.feedbackUrl = feedbackUrl;
        this.realm = realm;
        this.appKey = appKey;
        this.portal = portal;
        this.termsOfUse = termsOfUse;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.loginPageRealm = loginPageRealm;
        this.eventMinMotionLimit = eventMinMotionLimit;
    }
}

package social;

/**
 * A social account linked to the user's account on the service, read with Gson from one entry of
 * the service's profile list. provider is the external auth provider's id, id the account's id
 * there and displayName the name shown for it. The JSON keys are the field names.
 */
public class SocialAccountProfile {
    public String provider;
    public String id;
    public String displayName;
}

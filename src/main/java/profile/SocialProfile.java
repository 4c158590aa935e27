package profile;

/**
 * A user's profile in the service's social network; its feed is requested by id.
 */
public class SocialProfile {

    public final String id;

    public SocialProfile(String id) {
        this.id = id;
    }
}

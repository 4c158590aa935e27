package users;

import java.io.Serializable;

/**
 * Who wrote a comment: the name shown, and the key that opens the writer's profile.
 */
public class UserKey implements Serializable {
    public final String name;
    public final String key;

    public UserKey(String name, String key) {
        this.name = name;
        this.key = key;
    }
}

package data;

import java.util.ArrayList;
import java.util.List;

/**
 * The first users of a list that came with its owner (such as an opinion's leaders); a paged
 * list starts from them and loads the rest.
 */
public class UserListLoader<T> {

    public final List<T> users = new ArrayList<>();

    public UserListLoader(List<T> users) {
        if (users != null) {
            this.users.addAll(users);
        }
    }
}

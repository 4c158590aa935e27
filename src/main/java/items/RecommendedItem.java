package items;

/**
 * The recommended-stories card (row type 14); its state is the user's interests onboarding: not
 * done yet (or cancelled) asks to choose interests, done offers to add more.
 */
public class RecommendedItem extends FeedItem {

    public static final int TYPE_RECOMMENDED = 14;

    public enum State {
        NotCompleted,
        Completed,
        Canceled
    }

    public final State state;

    public RecommendedItem(State state) {
        this.state = state;
    }

    @Override
    public int getType() {
        return TYPE_RECOMMENDED;
    }
}

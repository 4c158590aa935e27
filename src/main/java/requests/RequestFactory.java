package requests;

/**
 * Names one kind of feed request (the number its owner passes); the feed providers that hold one
 * build their requests themselves.
 */
public final class RequestFactory {

    public final int kind;

    public RequestFactory(int kind) {
        this.kind = kind;
    }
}

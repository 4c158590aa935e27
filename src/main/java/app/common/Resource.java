package app.common;

/**
 * The state of a value that is loaded in the background: Idle (nothing asked yet), LoadResultEmpty
 * (a load is running; also reachable as Loading), Success and Error. Each state may carry the last
 * data, and loadingMore marks a further page being loaded over that data.
 *
 * The static helpers take a Kotlin-style default mask: a set bit means that argument is not given
 * and its default applies (data defaults to the source's data, loadingMore and retryable to false).
 */
public abstract class Resource<T> {
    public final T data;
    public final boolean loadingMore;

    /** The data and the loadingMore flag under the other names callers read them by. */
    public final T value;
    public final boolean canLoadMore;
    public final boolean isLoaded;
    public final boolean loaded;

    public Resource(final T data, final boolean loadingMore) {
        this.data = data;
        this.loadingMore = loadingMore;
        this.value = data;
        this.canLoadMore = loadingMore;
        this.isLoaded = loadingMore;
        this.loaded = loadingMore;
    }

    public final T getValue() {
        return this.data;
    }

    /** The same state holding other data. */
    public final <R> Resource<R> withData(final R data) {
        if (this instanceof Error) {
            return new Error<>(((Error) this).message, ((Error) this).retryable, data, this.loadingMore);
        }
        if (this instanceof Success) {
            return new Success<>(data, this.loadingMore);
        }
        if (this instanceof Loading) {
            return new LoadResultEmpty<>(data, this.loadingMore);
        }
        return new Idle<>();
    }

    public final T getData() {
        return this.data;
    }

    public final boolean getLoadingMore() {
        return this.loadingMore;
    }

    public final Error<T> toError(final String message, final boolean retryable, final T data, final boolean loadingMore) {
        return new Error<>(message, retryable, data, loadingMore);
    }

    /** toError under the name the onboarding callbacks call it by. */
    public final Error<T> withError(final String message, final boolean retryable, final T data, final boolean loadingMore) {
        return toError(message, retryable, data, loadingMore);
    }

    public static final class Idle<T> extends Resource<T> {
        public Idle() {
            super(null, false);
        }
    }

    /** A load is running; data holds what was there before it started. */
    public static class Loading<T> extends Resource<T> {
        public Loading(final T data) {
            this(data, false);
        }

        public Loading(final T data, final boolean loadingMore) {
            super(data, loadingMore);
        }

        public Loading(final T data, final boolean loadingMore, final int mask) {
            this((mask & 1) != 0 ? null : data, (mask & 2) == 0 && loadingMore);
        }
    }

    /** The loading state as most callers name it; every helper below makes this one. */
    public static final class LoadResultEmpty<T> extends Loading<T> {
        public LoadResultEmpty(final T data) {
            super(data, false);
        }

        public LoadResultEmpty(final T data, final boolean loadingMore) {
            super(data, loadingMore);
        }

        public LoadResultEmpty(final T data, final boolean loadingMore, final int mask) {
            super(data, loadingMore, mask);
        }
    }

    public static final class Success<T> extends Resource<T> {
        public Success(final T data) {
            super(data, false);
        }

        public Success(final T data, final boolean loadingMore) {
            super(data, loadingMore);
        }

        public Success(final T data, final boolean loadingMore, final int mask) {
            super(data, (mask & 2) == 0 && loadingMore);
        }
    }

    public static final class Error<T> extends Resource<T> {
        public final String message;
        public final boolean retryable;

        public Error(final String message, final boolean retryable) {
            this(message, retryable, null, false);
        }

        public Error(final String message, final boolean retryable, final T data, final boolean loadingMore) {
            super(data, loadingMore);
            this.message = message;
            this.retryable = retryable;
        }

        public Error(final String message, final boolean retryable, final T data, final boolean loadingMore, final int mask) {
            this(message, (mask & 2) == 0 && retryable, (mask & 4) != 0 ? null : data, (mask & 8) == 0 && loadingMore);
        }

        public final String getMessage() {
            return this.message;
        }

        public final boolean getRetryable() {
            return this.retryable;
        }

        @Override
        public boolean equals(final Object o) {
            return super.equals(o) && java.util.Objects.equals(this.message, ((Error) o).message)
                    && this.retryable == ((Error) o).retryable;
        }

        @Override
        public int hashCode() {
            return super.hashCode() * 31 + (this.message == null ? 0 : this.message.hashCode());
        }

        @Override
        public String toString() {
            return "Error(message=" + this.message + ", retryable=" + this.retryable + ", data=" + this.data + ")";
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Resource other = (Resource) o;
        return this.loadingMore == other.loadingMore && java.util.Objects.equals(this.data, other.data);
    }

    @Override
    public int hashCode() {
        return (this.data == null ? 0 : this.data.hashCode()) * 31 + (this.loadingMore ? 1 : 0);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(data=" + this.data + ", loadingMore=" + this.loadingMore + ")";
    }

    // Helpers called as Resource.x(source, ...). source may be null; its data is the default data.

    private static <T> T dataOf(final Resource<T> source) {
        return source == null ? null : source.data;
    }

    /** A loading state over the source's data: bit 1 keeps the source's data, bit 2 loadingMore false. */
    public static <T> LoadResultEmpty<T> loading(final Resource<T> source, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return new LoadResultEmpty<>((mask & 1) != 0 ? dataOf(source) : data, (mask & 2) == 0 && loadingMore);
    }

    public static <T> LoadResultEmpty<T> toLoading(final Resource<T> source, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return loading(source, data, loadingMore, mask, unused);
    }

    public static <T> LoadResultEmpty<T> loadingFrom(final Resource<T> source, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return loading(source, data, loadingMore, mask, unused);
    }

    public static <T> LoadResultEmpty<T> update(final Resource<T> source, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return loading(source, data, loadingMore, mask, unused);
    }

    public static <T> LoadResultEmpty<T> copy$default(final Resource<T> source, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return loading(source, data, loadingMore, mask, unused);
    }

    /** The source's state (an error keeps its message) over other data: bit 2 loadingMore false. */
    public static <T> Resource<T> copyWithData(final Resource<T> source, final T data, final boolean loadingMore, final int mask, final Object unused) {
        final boolean more = (mask & 2) == 0 && loadingMore;
        if (source instanceof Error) {
            final Error<T> error = (Error<T>) source;
            return new Error<>(error.getMessage(), error.getRetryable(), data, more);
        }
        if (source instanceof Loading) {
            return new LoadResultEmpty<>(data, more);
        }
        return new Success<>(data, more);
    }

    /** A success state with the given data: bit 1 keeps the source's data, bit 2 loadingMore false. */
    public static <T> Success<T> success(final Resource<T> source, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return new Success<>((mask & 1) != 0 ? dataOf(source) : data, (mask & 2) == 0 && loadingMore);
    }

    public static <T> Success<T> toSuccess(final Resource<T> source, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return success(source, data, loadingMore, mask, unused);
    }

    public static <T> Success<T> copy(final Resource<T> source, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return success(source, data, loadingMore, mask, unused);
    }

    /** An error state: bit 1 message "", bit 2 retryable false, bit 4 the source's data, bit 8 loadingMore false. */
    public static <T> Error<T> error(final Resource<T> source, final String message, final boolean retryable, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return new Error<>((mask & 1) != 0 ? "" : message, (mask & 2) == 0 && retryable,
                (mask & 4) != 0 ? dataOf(source) : data, (mask & 8) == 0 && loadingMore);
    }

    public static <T> Error<T> error$default(final Resource<T> source, final String message, final boolean retryable, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return error(source, message, retryable, data, loadingMore, mask, unused);
    }

    public static <T> Error<T> toError(final Resource<T> source, final String message, final boolean retryable, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return error(source, message, retryable, data, loadingMore, mask, unused);
    }

    public static <T> Error<T> copy(final Resource<T> source, final String message, final boolean retryable, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return error(source, message, retryable, data, loadingMore, mask, unused);
    }

    public static <T> Error<T> copy$default(final Resource<T> source, final String message, final boolean retryable, final T data, final boolean loadingMore, final int mask, final Object unused) {
        return error(source, message, retryable, data, loadingMore, mask, unused);
    }
}

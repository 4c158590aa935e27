package searchcore;

/**
 * One search result as the suggestion filter publishes it: data holds the lists found so far.
 */
public class ResultHolder<T> {
    public T data;
}

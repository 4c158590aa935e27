package app.common;

/**
 * The outcome of an order: IdleResult, SuccessResult or ErrorResult. The constructor's argument is
 * unused; subclasses pass null.
 */
public abstract class Result {

    public Result(Object unused) {
    }
}

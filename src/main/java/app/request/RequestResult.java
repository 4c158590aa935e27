package app.request;

import app.common.Result;

/**
 * The outcome of one XML request to a service: a SuccessResult holding the parsed response node,
 * or an ErrorResult holding what went wrong.
 */
public final class RequestResult {
    public final Result result;

    public RequestResult(Result result) {
        this.result = result;
    }
}

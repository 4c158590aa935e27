package tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import api.ApiResponse;

/**
 * Hands on the items of a server answer as a list of their own, so the caller may change it.
 */
public final class ResponseTask implements Callable<List<Object>> {
    public final ApiResponse response;

    public ResponseTask(ApiResponse response) {
        this.response = response;
    }

    @Override
    public List<Object> call() {
        return new ArrayList<Object>(response.items);
    }
}

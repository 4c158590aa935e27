// Stand-in for Braze's (Appboy) asynchronous value callback.
package com.appboy.events;

public interface IValueCallback<T> {
    void onSuccess(T value);

    void onError();
}

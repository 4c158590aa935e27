// Stand-in for Braze's (Appboy) event subscriber interface.
package com.appboy.events;

public interface IEventSubscriber<T> {
    void trigger(T event);
}

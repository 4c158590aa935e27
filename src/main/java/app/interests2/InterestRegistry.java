package app.interests2;

import interests.Interest;

/**
 * Keeps Interest instances and looks them up by their Interest.Key.
 */
public interface InterestRegistry
{
    void register(Interest i);

    void unregister(Interest i);

    Interest resolve(Interest.Key key);
}

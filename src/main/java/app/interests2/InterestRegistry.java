package app.interests2;

import app.interests.model.Category;

/**
 * Keeps interests (the program's Category) and looks them up by their key, the id.
 */
public interface InterestRegistry
{
    void register(Category i);

    void unregister(Category i);

    Category resolve(int key);
}

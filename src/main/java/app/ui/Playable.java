/*
 * Marks an object that can say whether it can currently be played.
 */
package app.ui;

public interface Playable {
    boolean isPlayable();
}

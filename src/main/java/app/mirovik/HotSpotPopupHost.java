/*
 * Lets the popup presenter ask its host whether a popup can be shown now.
 */
package app.mirovik;

public interface HotSpotPopupHost {
   boolean isReady();

   MiroVikPopupPresenter getPresenter();
}

/*
 * Immutable pairing of an instant-app flag with a name.
 */
package app.frames;

public final class InstantAppInfo {

   public final boolean instantApp;
   public final String  name;

   public InstantAppInfo(boolean instantApp, String name) {
      this.instantApp = instantApp;
      this.name = name;
   }
}

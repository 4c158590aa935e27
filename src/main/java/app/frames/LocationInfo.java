/*
 * Carries a location fix with two mutable flags, provider enabled and permission granted, which
 * the location case of MultiFrameHandler copies into its frame.
 */
package app.frames;

import android.location.Location;

public final class LocationInfo {

   public final Location location;
   public       boolean  providerEnabled;
   public       boolean  hasPermission;

   public LocationInfo(boolean providerEnabled, boolean hasPermission, Location location) {
      this.providerEnabled = providerEnabled;
      this.hasPermission   = hasPermission;
      this.location = location;
   }
}

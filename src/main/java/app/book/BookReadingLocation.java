/*
 * Immutable value holding a local and a remote reading position plus a device name and a
 * timestamp, compared and hashed on all four fields. The mask constructor fills in defaults (null
 * locators, empty strings) for the bits that are set and null-checks the two strings. The plain
 * four-argument constructor stores its arguments without any checks.
 */
package app.book;

import io.jalbetix.androidsdk.publication.Locator;

import hashing.HashCombiner;

import kotlin.jvm.internal.Intrinsics;


public final class BookReadingLocation {
    public final Locator local;
    public final Locator remote;
    public final String deviceName;
    public final String timestamp;

    public BookReadingLocation() {
        // Mask 15 sets all four bits, so both locators are null and the device name and timestamp
        // are empty.
        this(null, null, null, null, 15);
    }

    // Each set bit of the default mask replaces the matching argument with its default.
    public BookReadingLocation(Locator local, Locator remote, String deviceName, String timestamp, int defaultMask) {
        // Bits 4 and 8 select the empty-string defaults; with a bit clear the given value is
        // used and the check below throws if it is null.
        String deviceNameOrDefault = (defaultMask & 4) != 0 ? "" : deviceName;
        String timestampOrDefault = (defaultMask & 8) != 0 ? "" : timestamp;
        Intrinsics.checkNotNullParameter(deviceNameOrDefault, "deviceName");
        Intrinsics.checkNotNullParameter(timestampOrDefault, "timestamp");
        // Bits 1 and 2 give null locators; the locators are nullable and are not checked either
        // way.
        this.local = (defaultMask & 1) != 0 ? null : local;
        this.remote = (defaultMask & 2) != 0 ? null : remote;
        this.deviceName = deviceNameOrDefault;
        this.timestamp = timestampOrDefault;
    }

    /**
     * Callers must pass a non-null timestamp, because hashCode calls timestamp.hashCode()
     * directly.
     */
    public BookReadingLocation(Locator local, Locator remote, String deviceName, String timestamp) {
        this.local = local;
        this.remote = remote;
        this.deviceName = deviceName;
        this.timestamp = timestamp;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookReadingLocation)) {
            return false;
        }
        BookReadingLocation bookReadingLocation = (BookReadingLocation) obj;
        // areEqual tolerates nulls, so two null locators count as equal.
        return Intrinsics.areEqual(this.local, bookReadingLocation.local) && Intrinsics.areEqual(this.remote, bookReadingLocation.remote) && Intrinsics.areEqual(this.deviceName, bookReadingLocation.deviceName) && Intrinsics.areEqual(this.timestamp, bookReadingLocation.timestamp);
    }

    public int hashCode() {
        Locator local = this.local;
        int remoteHash = 0;
        // A null locator contributes 0; the running value is multiplied by 31 before each next
        // field is folded in, and the timestamp hash is added last.
        int hashCode = (local == null ? 0 : local.hashCode()) * 31;
        Locator remote = this.remote;
        if (remote != null) {
            remoteHash = remote.hashCode();
        }
        return this.timestamp.hashCode() + HashCombiner.combine(this.deviceName, (hashCode + remoteHash) * 31, 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("BookReadingLocation(local=");
        builder.append(this.local);
        builder.append(", remote=");
        builder.append(this.remote);
        builder.append(", deviceName=");
        builder.append(this.deviceName);
        builder.append(", timestamp=");
        return strings.StringBuilders.appendAndBuild(builder, this.timestamp, ')');
    }
}

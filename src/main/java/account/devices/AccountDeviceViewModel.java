/*
 * Immutable value object describing one device on an account: its activation number, client number
 * and name, when it was last active, and whether it is the device in use. The three strings must
 * be non-null, while lastActiveAt may be null. Equality, hashing and the text form are all built
 * from the same five fields, so two instances with equal fields are interchangeable as map keys.
 */
package account.devices;

import android.support.v4.media.StringBuilderHelper;

import androidx.recyclerview.widget.BooleanToStringHelper;

import hashing.HashCombiner;

import java.util.Date;

import nn.Intrinsics;

public final class AccountDeviceViewModel {
    public final String activationNumber;
    public final String clientName;
    public final String clientNumber;
    public final boolean isCurrentDevice;
    public final Date lastActiveAt;

    public AccountDeviceViewModel(String activationNumber, String clientNumber, String clientName, Date lastActiveAt, boolean isCurrentDevice) {
        // Each of these checks throws at construction time if its argument is null; lastActiveAt
        // has no check, so later code must allow for null.
        Intrinsics.checkNotNullParameter(activationNumber, "activationNumber");
        Intrinsics.checkNotNullParameter(clientNumber, "clientNumber");
        Intrinsics.checkNotNullParameter(clientName, "clientName");
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.clientName = clientName;
        this.lastActiveAt = lastActiveAt;
        this.isCurrentDevice = isCurrentDevice;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccountDeviceViewModel)) {
            return false;
        }
        AccountDeviceViewModel accountDeviceViewModel = (AccountDeviceViewModel) obj;
        // Fields are compared in declaration order and the chain stops at the first mismatch; two
        // null lastActiveAt values count as equal.
        return Intrinsics.areEqual(this.activationNumber, accountDeviceViewModel.activationNumber) && Intrinsics.areEqual(this.clientNumber, accountDeviceViewModel.clientNumber) && Intrinsics.areEqual(this.clientName, accountDeviceViewModel.clientName) && Intrinsics.areEqual(this.lastActiveAt, accountDeviceViewModel.lastActiveAt) && this.isCurrentDevice == accountDeviceViewModel.isCurrentDevice;
    }

    @Override
    public int hashCode() {
        // The running hash is folded field by field with multiplier 31, always in the same order
        // equals compares them.
        int activationNumberHash = this.activationNumber.hashCode() * 31;
        int clientNumberHash = HashCombiner.combine(this.clientNumber, activationNumberHash, 31);
        int clientNameHash = HashCombiner.combine(this.clientName, clientNumberHash, 31);
        // A null lastActiveAt adds 0, so a device that was never active still hashes without
        // error.
        int lastActiveAtHash = ((this.lastActiveAt == null ? 0 : this.lastActiveAt.hashCode()) + clientNameHash) * 31;
        // The flag adds 1 when true and 0 when false, after the final multiply by 31.
        int currentDeviceHash = this.isCurrentDevice ? 1 : 0;
        return lastActiveAtHash + currentDeviceHash;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderHelper.newBuilder("AccountDeviceViewModel(activationNumber=");
        sb.append(this.activationNumber);
        sb.append(", clientNumber=");
        sb.append(this.clientNumber);
        sb.append(", clientName=");
        sb.append(this.clientName);
        sb.append(", lastActiveAt=");
        sb.append(this.lastActiveAt);
        sb.append(", isCurrentDevice=");
        // The boolean is appended and the closing ')' ends the text, for example
        // "...isCurrentDevice=true)".
        return BooleanToStringHelper.appendAndBuild(sb, this.isCurrentDevice, ')');
    }
}

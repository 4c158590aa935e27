/*
 * An immutable tag with id, name and weight, equal to another only when all three match.
 */
package app.article.model;

import nn.Intrinsics;
import hashing.HashCombiner;

public final class WeightedTag {
    public final int id;
    public final String name;
    public final double weight;

    public WeightedTag(int id, String str, double d) {
        Intrinsics.e(str, "name");
        this.id = id;
        this.name = str;
        this.weight = d;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WeightedTag)) {
            return false;
        }
        WeightedTag weightedTag = (WeightedTag) obj;
        if (this.id != weightedTag.id) {
            return false;
        }
        if (!Intrinsics.a(this.name, weightedTag.name)) {
            return false;
        }
        if (!Intrinsics.a(this.weight, weightedTag.weight)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Name and id are combined first; the weight's bits are then folded to an int the way
        // Double.hashCode does and added.
        int a = HashCombiner.combine(this.name, this.id * 31, 31);
        long doubleToLongBits = Double.doubleToLongBits(this.weight);
        return a + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)));
    }

    public final String toString() {
        return "Tag(id=" + this.id + ", name=" + this.name + ", weight=" + this.weight + ')';
    }

}

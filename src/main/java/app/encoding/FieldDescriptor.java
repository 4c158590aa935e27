/*
 * Pairs a field name with a map of properties keyed by Class, and gives the pair value equality.
 * Instances built through of get an empty property map. Equals and hashCode both combine the name
 * and the properties, so two descriptors with equal names and equal maps behave as the same map
 * key.
 */
package app.encoding;

import java.util.Collections;
import java.util.Map;

final public class FieldDescriptor {
    final public String name;
    final public Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;

        FieldDescriptor that = (FieldDescriptor) o;

        // Both name and properties must be non-null, here and in hashCode, because each is
        // dereferenced without a check.
        return this.name.equals(that.name) && this.properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        int hashCode = this.name.hashCode() * 31;
        hashCode += this.properties.hashCode();
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FieldDescriptor{");
        sb.append("name=");
        sb.append(this.name);
        sb.append(", properties=");
        // Only the property values are printed, not their Class keys.
        sb.append(this.properties.values());
        sb.append("}");
        return sb.toString();
    }
}

/*
 * Holds one mutable static FactoryHolder slot in the nested Instances class.
 */
package app.di3;

public interface FactoryHolder {
    final class Instances {
        public static FactoryHolder factory;
        public static final Instances INSTANCE = new Instances();
    }
}

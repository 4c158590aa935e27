// Stand-in for Firebase components' provider (Provider by its shape; renamed): get() gives the provided value.
package provider;

public interface ResourceItem {
    Object get();
}

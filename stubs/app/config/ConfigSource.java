// Stand-in for Play services' configuration source (renamed): loads every key and value it holds at once.
package app.config;

public interface ConfigSource<T> {
    T loadAll();
}

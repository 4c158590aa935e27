package viewmodel;

/**
 * Module that the components take for the view-model bindings; ProviderFactory hands the shared
 * analytics tracker out through it. It has no state of its own.
 */
public final class ViewModelStoreSource {
}

/*
 * Provider whose fixed id chooses, on each get(), which object to build from the shared
 * ProviderArgs. Ids 0 to 3 construct a new object on every call.
 */
package app.di3;

import app.common.ServiceRegistry;

import java.util.Objects;

import javax.inject.Provider;

public final class SwitchProvider implements Provider<Object> {

  private final int id;
  private final ProviderArgs args;

  public SwitchProvider(ProviderArgs args, int id) {
    this.args = args;
    this.id = id;
  }

  /** Creates the binding selected by id. */
  @Override
  public Object get() {
    switch (id) {
      case 0:
        return new app.catalog.db.PagedMetadataTable(args.accountStore);
      case 1:
        return new app.books2.BookRepository(args.appContext);
      case 2:
        return new app.books2.BookDependencies(args.appContext, args.pageCache);
      case 3:
        return new app.books2.ServiceHolder(args.appContext);
      // Any other id lands here; for example, id 7 returns the registry itself. A null registry
      // throws NullPointerException with the given message.
      default: {
        ServiceRegistry appContext = args.appContext;
        Objects.requireNonNull(appContext, "Cannot return null from a non-@Nullable @Provides method");
        return appContext;
      }
    }
  }
}

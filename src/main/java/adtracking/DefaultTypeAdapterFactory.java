/*
 * Returns a ViewabilityConfig.NoOpListener from every callOnDatabase call, ignoring the factory
 * and casting it unchecked to T.
 */
package adtracking;

public class DefaultTypeAdapterFactory extends app.data.TaskExecutorBase {
  @Override
  public <T> T callOnDatabase(final Factory<T> transactFactory) {
    return (T) new ViewabilityConfig.NoOpListener();
  }

  public DefaultTypeAdapterFactory() {
    super(4);
  }
}

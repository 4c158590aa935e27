/*
 * Stateless Result variant; the shared INSTANCE can stand for every idle state.
 */
package app.common;

public final class IdleResult extends Result {
  public static final IdleResult INSTANCE = new IdleResult();

  public IdleResult() {
    super(null);
  }
}

package app.books.reader;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

/**
 * Kotlin `Function2` no-op result callback.
 */
public final class NoOpResultCallback extends Lambda<Unit> implements Function2<Boolean, Exception, Unit>
{
   /** Shared singleton callback instance. */
   public static final NoOpResultCallback instance = new NoOpResultCallback();

   public NoOpResultCallback()
   {
      // Arity 2 matches Function2; the result and any error are always discarded.
      super(2);
   }

   /**
    * Ignores the navigation result.
    *
    * @param b navigation success flag
    * @param ex error (if any)
    * @return unit result
    */
   @Override
   public Unit invoke(Boolean b, Exception ex)
   {
      return Unit.INSTANCE;
   }
}

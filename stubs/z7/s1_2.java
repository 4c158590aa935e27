// Stand-in for Play Core's asset-pack context provider (renamed): a() is the application context.
package z7;

import android.content.Context;

public interface s1_2 extends e8.q_2<Context> {
    Context a();
}

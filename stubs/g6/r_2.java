// Stand-in for the measurement SDK's built-in command sets (renamed): the rule engine is not rebuilt, so each set holds no commands and rejects every name.
package g6;

import app.analytics.l_2;
import app.analytics.s_2;

import java.util.List;

public final class r_2 extends s_2 {
    public final int kind;

    public r_2(int kind) {
        this.kind = kind;
    }

    @Override
    public l_2 a(String name, e2.g_2 context, List arguments) {
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}

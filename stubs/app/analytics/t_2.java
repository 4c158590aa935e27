// Stand-in for the measurement SDK's command sets (renamed): the rule engine is not rebuilt, so these sets hold no commands and reject every name they are asked for.
package app.analytics;

import java.util.List;

public final class t_2 extends s_2 {
    public final int kind;

    public t_2(int kind) {
        this.kind = kind;
    }

    @Override
    public l_2 a(String name, e2.g_2 context, List arguments) {
        throw new IllegalArgumentException("Command not supported: " + name);
    }
}

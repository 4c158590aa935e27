// Stand-in for the measurement SDK's command call value (renamed): the command's name in a, its arguments in b; not a number.
package g6;

import app.analytics.l_2;

import java.util.ArrayList;

public final class m_2 implements l_2 {
    public final String a;
    public final ArrayList b;

    public m_2(String name, ArrayList arguments) {
        this.a = name;
        this.b = arguments;
    }

    @Override
    public Double a() {
        return Double.NaN;
    }
}

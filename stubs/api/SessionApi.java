// Stand-in for the measurement SDK's client interface (renamed): what its in-process implementation answers.
package api;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface SessionApi {
    void post(String origin, String name, Bundle params);

    int getCount(String origin);

    void fetchFor(String name);

    long nextId();

    void updateFor(String name);

    String lookupValue();

    String fetchValue();

    String lookupQuick();

    List getList(String origin, String name);

    Map getMap(String origin, String name, boolean all);

    void sendNamed(String name, String origin, Bundle params);

    void update(Bundle params);

    String fetchExtra();
}

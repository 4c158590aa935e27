package catalog;

import com.evsanor.dravino.android.core.Service;

/**
 * Loads one service's list of titles ("get-titles"); TaskCallable sends the request for it.
 */
public class TitlesLoader {

    public final Service service;

    public TitlesLoader(Service service) {
        this.service = service;
    }
}

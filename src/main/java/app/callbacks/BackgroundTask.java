/*
 * AsyncTask with Void input, progress and result; running its background step throws
 * AbstractMethodError.
 */
package app.callbacks;

import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        throw new AbstractMethodError();
    }
}

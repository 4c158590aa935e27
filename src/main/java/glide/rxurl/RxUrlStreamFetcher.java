/*
 * Glide data fetcher that gets an InputStream for an RxUrlLoadModel by subscribing to the model's
 * Single through a mapping step that receives this fetcher and a consumer that receives Glide's
 * callback. It keeps the subscription handle so that cancel and cleanup can dispose it. Cleanup
 * also disconnects and closes whatever connection and stream the public fields hold, then clears
 * them.
 */
package glide.rxurl;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import app.ui.MappingFunction;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.callback.ConfigConsumer;

public final class RxUrlStreamFetcher implements DataFetcher<InputStream> {
    public HttpURLConnection connection;
    public InputStream stream;
    public boolean cancelled;
    public io.reactivex.disposables.Disposable disposable;
    public final RxUrlLoadModel model;

    public RxUrlStreamFetcher(RxUrlLoadModel model) {
        this.model = model;
    }

    @Override
    public void cleanup() {
        // Disposing first means no further emission reaches the callback while the connection and
        // stream are being released.
        io.reactivex.disposables.Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
        HttpURLConnection connection = this.connection;
        if (connection != null) {
            connection.disconnect();
        }
        // Nulling the fields means a second cleanup call finds nothing left to disconnect or
        // close.
        this.connection = null;
        InputStream stream = this.stream;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // the stream is discarded anyway
            }
        }
        this.stream = null;
    }

    @Override
    public void cancel() {
        // Unlike cleanup, cancel leaves any connection and stream open, so releasing them still
        // depends on cleanup.
        cancelled = true;
        io.reactivex.disposables.Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        disposable = model.source.map(new MappingFunction(this)).subscribe(new ConfigConsumer(callback));
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}

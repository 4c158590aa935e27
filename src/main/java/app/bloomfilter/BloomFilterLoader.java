/*
 * Fetches the Bloom filter from the service and hands it to the repository. Used as the Observable
 * source, subscribe sends an uncached get-bloom-filter request whose bf element text goes to the
 * parser, and the parser emits the filter. A second instance, used as the consumer, writes each
 * emitted filter into repository.filter.
 */
package app.bloomfilter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.bloom.BloomFilter;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.net.ServiceRequest;

import io.reactivex.functions.Consumer;

public final class BloomFilterLoader implements ObservableOnSubscribe, Consumer {
    public final BloomFilterRepository repository;

    @Override
    public void accept(Object value) {
        this.repository.filter = (BloomFilter) value;
    }

    public BloomFilterLoader(BloomFilterRepository bloomFilterHolder, int type) {
        this.repository = bloomFilterHolder;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        ServiceRequest request = new ServiceRequest("get-bloom-filter", false, false);
        request.useCache = false;
        // The filter arrives as the text of the "bf" element
        request.rootElement.getChild("bf").setEndTextElementListener(new BloomFilterParser(this.repository, emitter));
        request.send(AppComponent2.getInstance().getServiceManager().getDefault());
        // Completion comes after send, so a filter the parser emits while send is running reaches
        // the consumer before the stream ends.
        emitter.onComplete();
    }
}

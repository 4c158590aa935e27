/*
 * Turns the text of the bf element into a BloomFilter and emits it through the loader's emitter. A
 * body that throws InvalidObjectException is only printed, so nothing is emitted and the
 * repository's filter stays as it was.
 */
package app.bloomfilter;

import io.reactivex.ObservableEmitter;

import android.sax.EndTextElementListener;

import app.bloom.BloomFilter;
import app.bloom.BloomFilterData;

import java.io.InvalidObjectException;

public class BloomFilterParser implements EndTextElementListener {
    public final ObservableEmitter emitter;

    public BloomFilterParser(BloomFilterRepository bloomFilterRepository, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void end(String body) {
        try {
            this.emitter.onNext(BloomFilter.from(BloomFilterData.parse(body)));
        } catch (InvalidObjectException e) {
            e.printStackTrace();
        }
    }

}

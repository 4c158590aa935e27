package app.bloomfilter;

import app.bloom.BloomFilter;
import app.common.CallbackDispatcher;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import io.reactivex.schedulers.Schedulers;

public class BloomFilterRepository {
    public BloomFilter filter;

    public BloomFilterRepository() {
        // Loading starts in the constructor; filter stays null until the consumer stores a
        // parsed filter.
        Observable.create(new BloomFilterLoader(this, 0)).subscribeOn(Schedulers.io()).subscribe(new BloomFilterLoader(this, 1), CallbackDispatcher.accessTokenSaver, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}

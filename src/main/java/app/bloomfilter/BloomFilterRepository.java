package app.bloomfilter;

import app.bloom.BloomFilter;
import app.common.CallbackDispatcher;

import fm.a_2;

import mm.ObservableCreate;

import wm.Schedulers;

public class BloomFilterRepository {
    public BloomFilter bloomFilter;

    public BloomFilterRepository() {
        // Loading starts in the constructor; bloomFilter stays null until the consumer stores a
        // parsed filter.
        new ObservableCreate<>(new BloomFilterLoader(this, 0)).subscribeOn(Schedulers.c).subscribe(new BloomFilterLoader(this, 1), CallbackDispatcher.accessTokenSaver, a_2.EMPTY_ACTION, a_2.EMPTY_CONSUMER);
    }
}

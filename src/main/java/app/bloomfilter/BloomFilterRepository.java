package app.bloomfilter;

import app.bloom.BloomFilter;
import app.common.CallbackDispatcher;

import fm.Functions;

import mm.ObservableCreate;

import wm.Schedulers;

public class BloomFilterRepository {
    public BloomFilter bloomFilter;

    public BloomFilterRepository() {
        // Loading starts in the constructor; bloomFilter stays null until the consumer stores a
        // parsed filter.
        new ObservableCreate<>(new BloomFilterLoader(this, 0)).subscribeOn(Schedulers.c).subscribe(new BloomFilterLoader(this, 1), CallbackDispatcher.accessTokenSaver, Functions.EMPTY_ACTION, Functions.EMPTY_CONSUMER);
    }
}

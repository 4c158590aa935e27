/*
 * Holds every callback RemoteConfigRepo subscribes, chosen by id. Id 0 filters ServiceAddedEvents,
 * 1 starts a load for the added service, 2 publishes the map from the startup load, 3 writes a
 * fetched map to the repo's private file, and 4 publishes a fetched map and marks the repo ready.
 * The single-argument accept forwards ids 2 and 4 to the two-argument form with a null error, so
 * one body serves both subscription styles.
 */
package app.di;

import android.text.TextUtils;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import app.events.ServiceAddedEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import kotlin.text.Charsets;
import nn.Intrinsics;
import kotlin.io.CloseableKt;
import logging.Logger2;

/**
 * Callbacks of {@link RemoteConfigRepo}; {@code id} selects which one this instance is.
 */
public final class RepoTask implements Predicate, Consumer, BiConsumer {
    public final int id;
    public final RemoteConfigRepo repo;

    public RepoTask(RemoteConfigRepo repo, int id) {
        this.id = id;
        this.repo = repo;
    }

    @Override
    public void accept(Object o) throws IOException {
        // Ids 2 and 4 answer a load; subscribed with the value alone (z), they take it here.
        if (id == 2 || id == 4) {
            accept(o, null);
            return;
        }
        switch (id) {
            case 1: {
                RemoteConfigRepo repo = this.repo;
                ServiceAddedEvent event = (ServiceAddedEvent) o;
                Intrinsics.e(repo, "this$0");
                repo.loadRemoteConfig(event.service);
                return;
            }
            default: {
                // Saves the configuration as an Android string resources file
                RemoteConfigRepo repo = this.repo;
                Map<String, String> config = (Map<String, String>) o;
                Intrinsics.e(repo, "this$0");
                // Example: the map {"a": "x<y"} becomes the resources element holding a string
                // named "a" with the text "x&lt;y", because values are HTML-escaped with
                // TextUtils.htmlEncode.
                StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><resources>");
                for (Map.Entry<String, String> entry : config.entrySet()) {
                    StringBuilder item = new StringBuilder("<string name=\"")
                            .append(entry.getKey()).append("\">");
                    String value = TextUtils.htmlEncode(entry.getValue());
                    Intrinsics.d(value, "TextUtils.htmlEncode(this)");
                    body.append(item.append(value).append("</string>").toString());
                }
                body.append("</resources>");
                // Mode 0 is MODE_PRIVATE, so each write replaces the previous file named by
                // repo.tag.
                FileOutputStream stream = repo.context.openFileOutput(repo.tag, 0);
                try {
                    String text = body.toString();
                    Intrinsics.d(text, "body.toString()");
                    byte[] bytes = text.getBytes(Charsets.UTF_8);
                    Intrinsics.d(bytes, "(this as java.lang.String).getBytes(charset)");
                    stream.write(bytes);
                } catch (Throwable e) {
                    // On a failed write, the stream is closed with the error attached and the
                    // error is rethrown; the success path closes the stream just below.
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(stream, e);
                    }
                }
                CloseableKt.closeFinally(stream, null);
                return;
            }
        }
    }

    @Override
    public void accept(Object o, Object o1) {
        switch (id) {
            case 2: {
                RemoteConfigRepo repo = this.repo;
                Map<String, String> config = (Map<String, String>) o;
                Throwable error = (Throwable) o1;
                Intrinsics.e(repo, "this$0");
                // A null startup map is ignored, while an empty one is still published. ready
                // stays unchanged either way, so a ServiceCallable load can still follow, and any
                // error is dropped.
                if (config != null) {
                    repo.configSubject.c(config);
                }
                return;
            }
            default: {
                RemoteConfigRepo repo = this.repo;
                Map<String, String> config = (Map<String, String>) o;
                Throwable error = (Throwable) o1;
                Intrinsics.e(repo, "this$0");
                // Only a non-empty fetched map counts: it sets ready before publishing, so test
                // then rejects further ServiceAddedEvents. An empty map or an error leaves ready
                // false, and the error is only logged.
                if (config != null && !config.isEmpty()) {
                    repo.ready = true;
                    repo.configSubject.c(config);
                }
                if (error != null) {
                    Logger2.error("RCU FAILED", error);
                }
                return;
            }
        }
    }

    @Override
    public boolean test(Object o) {
        RemoteConfigRepo repo = this.repo;
        ServiceAddedEvent event = (ServiceAddedEvent) o;
        Intrinsics.e(repo, "this$0");
        Intrinsics.e(event, "it");
        // Passes an event only when its service has trialActive set and no fetched map has made
        // the repo ready.
        return event.service.trialActive && !repo.ready;
    }
}

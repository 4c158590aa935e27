package com.evsanor.dravino.android.core.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import posts.PostDraft;

/**
 * The server's reply to loading a post for editing ("posts/{id}"), in the draft's JSON form. An
 * empty reply fails, so the editor's error fallback takes over.
 */
public final class PostEditParser implements Function<JsonElement, PostDraft> {
    @Override
    public PostDraft apply(JsonElement reply) throws Exception {
        PostDraft post = new Gson().fromJson(reply, PostDraft.class);
        if (post == null) {
            throw new IllegalStateException("Empty post reply");
        }
        return post;
    }
}

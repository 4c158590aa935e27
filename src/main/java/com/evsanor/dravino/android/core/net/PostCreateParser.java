package com.evsanor.dravino.android.core.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import posts.PostDraft;

/**
 * The server's reply to creating a post ("posts"): the new, empty post with its id, in the
 * draft's JSON form.
 */
public final class PostCreateParser implements Function<JsonElement, PostDraft> {
    @Override
    public PostDraft apply(JsonElement reply) {
        PostDraft post = new Gson().fromJson(reply, PostDraft.class);
        return post == null ? new PostDraft() : post;
    }
}

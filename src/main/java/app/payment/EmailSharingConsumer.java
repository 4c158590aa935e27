package app.payment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.dravino.android.reading.seltanix.comments.BaseCommentsThreadView;
import com.google.gson.JsonElement;

import app.json.JsonUtils;
import comments.Comment;
import io.reactivex.functions.Consumer;

/**
 * Handed the reply of a comment's e-mail sharing check: the progress goes away and the comment's
 * text, followed by the link the reply holds ("url", or the reply itself), is offered to the apps
 * that send it.
 */
public final class EmailSharingConsumer implements Consumer<Object> {
    public final BaseCommentsThreadView view;
    public final Comment comment;

    public EmailSharingConsumer(BaseCommentsThreadView view, Comment comment) {
        this.view = view;
        this.comment = comment;
    }

    @Override
    public void accept(Object reply) {
        view.dismissProgressDialog();
        String link = null;
        if (reply instanceof JsonElement) {
            JsonElement json = (JsonElement) reply;
            link = json.isJsonPrimitive() ? json.getAsString() : JsonUtils.getFirstString(json, null, "url", "Url");
        }
        String text = comment.text == null ? "" : comment.text;
        if (!TextUtils.isEmpty(link)) {
            text = text.isEmpty() ? link : text + "\n" + link;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Context context = view.getContext();
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

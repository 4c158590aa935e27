package com.evsanor.dravino.android.graphics.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, which app.glide.AppRequestManager keeps for its requests.
 */
public final class AppRequestOptions extends RequestOptions {
}

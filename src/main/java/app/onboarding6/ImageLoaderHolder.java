package app.onboarding6;

import an.m_2;

import android.graphics.Bitmap;

import app.image.IssueImageRequest;

import mn.l_2;

public final class ImageLoaderHolder {
    /**
     * Null until assigned. PreDrawImageLoader makes no request while it is null.
     */
    public ImageRequester loader;

    public interface ImageRequester {
        void load(IssueImageRequest request, l_2<? super Bitmap, m_2> completion);
    }
}

// Stand-in for the Freshchat SDK's FreshchatImageLoaderRequest: what image the chat UI wants loaded.
package com.freshchat.consumer.sdk;

import android.net.Uri;

public class FreshchatImageLoaderRequest {

    public enum TransformType {
        NONE,
        CIRCULAR
    }

    private final Uri uri;
    private final int targetWidth;
    private final int targetHeight;
    private final TransformType transformToApply;

    public FreshchatImageLoaderRequest(Uri uri, int targetWidth, int targetHeight, TransformType transformToApply) {
        this.uri = uri;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.transformToApply = transformToApply != null ? transformToApply : TransformType.NONE;
    }

    public Uri getUri() {
        return uri;
    }

    /** 0 when the chat UI does not ask for a size. */
    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public TransformType getTransformToApply() {
        return transformToApply;
    }
}

// Stand-in for the Freshchat SDK's FreshchatImageLoader: the image loader the host app gives the
// chat UI (the app's widget.CustomImageLoader implements it).
package com.freshchat.consumer.sdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface FreshchatImageLoader {

    /** Loads the image into the view. */
    void load(FreshchatImageLoaderRequest request, ImageView imageView);

    /** Returns the image synchronously, or null; never called on the main thread. */
    Bitmap get(FreshchatImageLoaderRequest request);

    /** Warms the cache for a later load. */
    void fetch(FreshchatImageLoaderRequest request);
}

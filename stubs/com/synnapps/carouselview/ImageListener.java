// Stand-in for the CarouselView library's com.synnapps.carouselview.ImageListener.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {

    void setImageForPosition(int position, ImageView imageView);
}

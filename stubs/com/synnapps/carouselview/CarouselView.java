// Stand-in for the CarouselView library's CarouselView: a FrameLayout holding a ViewPager of
// pageCount ImageViews, each filled by the ImageListener; it moves on to the next page every
// 3.5 seconds while attached, and can be swiped.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Draws no page indicator, unlike the library's CarouselView, which shows one over the pages by
 * default.
 */
public class CarouselView extends FrameLayout {

    private static final long SLIDE_INTERVAL_MS = 3500;

    private final ViewPager viewPager;
    private int pageCount;
    private ImageListener imageListener;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            if (pageCount > 1) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageCount, true);
            scheduleSlide();
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    /**
     * Only FrameLayout reads attrs here; the library's own XML attributes, such as slideInterval,
     * autoPlay and the indicator settings, are ignored.
     */
    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        refresh();
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        refresh();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void refresh() {
        viewPager.setAdapter(new ImagePagerAdapter());
        scheduleSlide();
    }

    private void scheduleSlide() {
        removeCallbacks(slide);
        if (pageCount > 1 && isAttachedToWindow()) postDelayed(slide, SLIDE_INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleSlide();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(slide);
        super.onDetachedFromWindow();
    }

    private final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageListener != null) imageListener.setImageForPosition(position, imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

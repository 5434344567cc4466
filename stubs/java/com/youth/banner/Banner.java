// Stand-in for the unserved com.youth.banner library: written from this app's callers.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one image per item through the image loader, moves on to the next item every delay while
 * playing, and reports the shown position when tapped.
 */
public class Banner extends FrameLayout {
    /** setBannerStyle value for a row of round dots, one per item. */
    private static final int CIRCLE_INDICATOR = 1;
    /** setIndicatorGravity value that centres the dots; other values put them at the right. */
    private static final int INDICATOR_CENTER = 6;

    private final List<ImageView> pages = new ArrayList<>();
    private final LinearLayout indicator;
    private List<?> images = new ArrayList<>();
    private int delayTime = 3000;
    private int bannerStyle;
    private Transformer transformer;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int current;
    private boolean playing = true;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                show((current + 1) % pages.size());
                if (transformer != null) {
                    transformer.enter(pages.get(current));
                }
            }
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !pages.isEmpty()) {
                    listener.OnBannerClick(current);
                }
            }
        });
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * Any value but centre puts the dots at the right in this stub, so the library's left setting
     * also lands at the right.
     */
    public Banner setIndicatorGravity(int gravity) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM
                | (gravity == INDICATOR_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
        indicator.requestLayout();
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds one page per item, shows the first and, while playing, restarts the timer. */
    public Banner start() {
        for (ImageView page : pages) {
            removeView(page);
        }
        pages.clear();
        indicator.removeAllViews();
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        for (Object image : images) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(page, indexOfChild(indicator), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(getContext(), image, page);
            pages.add(page);
            // Only the circle style draws anything in this stub, and any other setBannerStyle
            // value leaves the indicator empty, while the library also has number and title
            // styles.
            if (bannerStyle == CIRCLE_INDICATOR) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
                lp.setMargins(dot / 2, dot, dot / 2, dot);
                indicator.addView(new View(getContext()), lp);
            }
        }
        if (!pages.isEmpty()) {
            show(0);
        }
        if (playing) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        playing = true;
        removeCallbacks(next);
        postDelayed(next, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(next);
    }

    /**
     * Pages change only by a visibility swap and cannot be dragged, unlike the library, whose
     * banner is a swipeable ViewPager.
     */
    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : Color.GRAY);
            indicator.getChildAt(i).setBackground(circle);
        }
    }
}

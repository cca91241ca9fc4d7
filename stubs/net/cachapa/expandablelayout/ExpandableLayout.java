// Stand-in for the ExpandableLayout library's ExpandableLayout: a FrameLayout whose height
// animates between 0 (collapsed, the default; the view is then GONE) and its content's height.
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Animates its measured height between zero and its content's height over a fixed 300 ms,
 * vertically only, and stays GONE while fully collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    private static final long DURATION_MS = 300;

    private float expansion;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    /**
     * The library's XML attributes for initial state, duration, parallax and orientation are not
     * read in this stub, so every instance starts collapsed with fixed timing.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** True once expand() has been asked for, while it animates too. */
    public boolean isExpanded() {
        return expanded;
    }

    /** 0 when collapsed, 1 when expanded. */
    public float getExpansion() {
        return expansion;
    }

    public void toggle() {
        if (expanded) collapse();
        else expand();
    }

    public void expand() {
        animateTo(true);
    }

    public void collapse() {
        animateTo(false);
    }

    private void animateTo(final boolean expand) {
        if (animator != null) animator.cancel();
        expanded = expand;
        final float target = expand ? 1f : 0f;
        if (expansion == target) return;
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) setExpansion(target);
            }
        });
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(value == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = Math.round(getMeasuredHeight() * expansion);
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}

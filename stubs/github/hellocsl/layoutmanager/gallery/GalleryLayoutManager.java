// Stand-in for the GalleryLayoutManager library's GalleryLayoutManager: a LinearLayoutManager that
// pads its RecyclerView so any item can sit in the middle, snaps the nearest item to the middle,
// passes every laid-out item to the ItemTransformer with its distance from the middle, and reports
// the middle item to the OnItemSelectedListener once it changes (after the scroll settles, or also
// during flings with setCallbackInFling(true)). A smooth scroll asked for before the first layout waits for it;
// a position scrolled to before the first layout is where the wheel opens.
package github.hellocsl.layoutmanager.gallery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public interface ItemTransformer {
        /** fraction is the item's distance from the middle in item sizes, from -1 to 1. */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean callbackInFling;
    private int initialPosition;
    private boolean initialPlaced;
    private int curSelectedPosition = -1;
    private View curSelectedView;
    private int pendingPosition = RecyclerView.NO_POSITION;

    private final Runnable checkSelection = new Runnable() {
        @Override
        public void run() {
            updateSelection();
        }
    };

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView) {
        attach(recyclerView, 0);
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        if (recyclerView == null) throw new IllegalArgumentException("The attach RecyclerView must not be null!!");
        this.recyclerView = recyclerView;
        this.initialPosition = Math.max(0, selectedPosition);
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) updateSelection();
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformChildren();
                if (callbackInFling && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) updateSelection();
            }
        });
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setCallbackInFling(boolean callbackInFling) {
        this.callbackInFling = callbackInFling;
    }

    public int getCurSelectedPosition() {
        return curSelectedPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        // The first layout opens the wheel here, not on attach()'s position.
        initialPosition = Math.max(0, position);
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView rv, RecyclerView.State state, int position) {
        // A wheel asked to scroll before it is laid out (just shown) scrolls once it is.
        if (getChildCount() == 0) {
            pendingPosition = position;
            return;
        }
        super.smoothScrollToPosition(rv, state, position);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (recyclerView == null || getChildCount() == 0) return;
        View first = getChildAt(0);
        boolean horizontal = getOrientation() == HORIZONTAL;
        int itemSize = horizontal ? getDecoratedMeasuredWidth(first) : getDecoratedMeasuredHeight(first);
        int space = horizontal ? getWidth() : getHeight();
        // Centring is done by rewriting the RecyclerView's padding on the scroll axis, replacing
        // any padding the app set there; the library centres items within the existing padding
        // instead.
        final int pad = Math.max(0, (space - itemSize) / 2);
        final boolean padChanged = horizontal
                ? recyclerView.getPaddingLeft() != pad || recyclerView.getPaddingRight() != pad
                : recyclerView.getPaddingTop() != pad || recyclerView.getPaddingBottom() != pad;
        if (padChanged || !initialPlaced) {
            // Padding and the first scroll ask for a new layout, so they wait until this one ends.
            final boolean placeInitial = !initialPlaced;
            initialPlaced = true;
            final RecyclerView rv = recyclerView;
            rv.post(new Runnable() {
                @Override
                public void run() {
                    if (padChanged) {
                        if (getOrientation() == HORIZONTAL) rv.setPadding(pad, rv.getPaddingTop(), pad, rv.getPaddingBottom());
                        else rv.setPadding(rv.getPaddingLeft(), pad, rv.getPaddingRight(), pad);
                    }
                    // The opening item is reached only by this post after the first layout, which
                    // starts at the list's beginning; the library lays out the selected item
                    // centred in its first pass.
                    if (placeInitial) scrollToPositionWithOffset(Math.min(initialPosition, Math.max(0, getItemCount() - 1)), 0);
                }
            });
            return;
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            final int position = pendingPosition;
            pendingPosition = RecyclerView.NO_POSITION;
            final RecyclerView rv = recyclerView;
            rv.post(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(position);
                }
            });
        }
        transformChildren();
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.removeCallbacks(checkSelection);
            recyclerView.post(checkSelection);
        }
    }

    private void transformChildren() {
        if (itemTransformer == null) return;
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = horizontal
                ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            float size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            float fraction = size == 0 ? 0f : (childCenter - center) / size;
            itemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
        }
    }

    private void updateSelection() {
        if (recyclerView == null) return;
        View snap = snapHelper.findSnapView(this);
        if (snap == null) return;
        int position = getPosition(snap);
        if (position == RecyclerView.NO_POSITION || (position == curSelectedPosition && snap == curSelectedView)) return;
        if (curSelectedView != null) curSelectedView.setSelected(false);
        snap.setSelected(true);
        curSelectedView = snap;
        boolean changed = position != curSelectedPosition;
        curSelectedPosition = position;
        if (changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(recyclerView, snap, position);
        }
    }
}

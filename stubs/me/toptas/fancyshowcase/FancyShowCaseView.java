// Stand-in for the FancyShowCaseView library's FancyShowCaseView: a dimmed full-screen overlay with a
// clear circle round the focused view, showing the title or a custom layout; a tap dismisses it and
// calls the DismissListener. A showOnce id is remembered, and a second show() is skipped.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.toptas.fancyshowcase.listener.DismissListener;
import me.toptas.fancyshowcase.listener.OnViewInflateListener;

/**
 * Lays a dimmed overlay over the activity's content view, with a circle cut out round the focused
 * view. Builder collects the settings, show() attaches the overlay, and a tap or hide() removes it
 * and reports the dismissal. The overlay appears and disappears at once with no animation, unlike
 * the library, which animates the showcase in and out by default.
 */
public class FancyShowCaseView extends FrameLayout {

    private static final String PREF_NAME = "PrefShowCaseView";

    private final Activity activity;
    private final View focusView;
    private final String title;
    private final String showOnceId;
    private final DismissListener dismissListener;
    private final int customViewRes;
    private final OnViewInflateListener viewInflateListener;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] focusLocation = new int[2];
    private final int[] selfLocation = new int[2];

    private FancyShowCaseView(Builder b) {
        super(b.activity);
        activity = b.activity;
        focusView = b.focusView;
        title = b.title;
        showOnceId = b.showOnceId;
        dismissListener = b.dismissListener;
        customViewRes = b.customViewRes;
        viewInflateListener = b.viewInflateListener;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public static void resetAllShowOnce(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void show() {
        if (showOnceId != null && prefs(activity).getBoolean(showOnceId, false)) {
            if (dismissListener != null) dismissListener.onSkipped(showOnceId);
            return;
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null || getParent() != null) return;
        if (customViewRes != 0) {
            View view = LayoutInflater.from(activity).inflate(customViewRes, this, false);
            addView(view);
            if (viewInflateListener != null) viewInflateListener.onViewInflated(view);
        } else if (title != null) {
            TextView text = new TextView(activity);
            text.setText(title);
            text.setTextColor(Color.WHITE);
            text.setTextSize(20f);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (showOnceId != null) prefs(activity).edit().putBoolean(showOnceId, true).apply();
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        parent.removeView(this);
        if (dismissListener != null) dismissListener.onDismiss(showOnceId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xBB000000);
        if (focusView != null && focusView.getWidth() > 0) {
            focusView.getLocationInWindow(focusLocation);
            getLocationInWindow(selfLocation);
            float cx = focusLocation[0] - selfLocation[0] + focusView.getWidth() / 2f;
            float cy = focusLocation[1] - selfLocation[1] + focusView.getHeight() / 2f;
            float r = Math.max(focusView.getWidth(), focusView.getHeight()) * 0.75f;
            canvas.drawCircle(cx, cy, r, clearPaint);
        }
        super.onDraw(canvas);
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private String title;
        private String showOnceId;
        private DismissListener dismissListener;
        private int customViewRes;
        private OnViewInflateListener viewInflateListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder showOnce(String id) {
            this.showOnceId = id;
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            this.customViewRes = layoutResource;
            this.viewInflateListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}

/*
 * Gives typed access to the eleven child views of the activity_tracking_complete layout and to its
 * RelativeLayout root. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or call bind on a root they already hold. bind looks up each id in turn
 * and constructs the object only when every view is found, so the public fields are set once and
 * never hold null. A missing id stops the lookup and raises a NullPointerException naming that id.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * Binds the layout of the completed tracking screen.
 */
public final class ActivityTrackingCompleteBinding implements ViewBinding {
    /**
     * The inflated layout root; it is kept private and exposed only through getRoot, where it is
     * typed as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView balancetotalCostText;

    @NonNull
    public final AppCompatImageView closeImg;

    @NonNull
    public final Button invoiceButton;

    /**
     * Typed as plain View, so a view of any class under this id satisfies the lookup; lineviewEnd
     * below works the same way.
     */
    @NonNull
    public final View lineview;

    @NonNull
    public final View lineviewEnd;

    @NonNull
    public final Button payButton;

    @NonNull
    public final Button rebookButton;

    @NonNull
    public final TextView shareInvoiceTextView;

    @NonNull
    public final TextView totalCostText;

    @NonNull
    public final TextView tripTitle;

    @NonNull
    public final TextView tvOr;

    /**
     * Private so that bind is the only way in; bind calls it only after every lookup has passed
     * its null check.
     */
    private ActivityTrackingCompleteBinding(@NonNull RelativeLayout rootView,
                                            @NonNull TextView balancetotalCostText,
                                            @NonNull AppCompatImageView closeImg,
                                            @NonNull Button invoiceButton, @NonNull View lineview,
                                            @NonNull View lineviewEnd, @NonNull Button payButton,
                                            @NonNull Button rebookButton,
                                            @NonNull TextView shareInvoiceTextView,
                                            @NonNull TextView totalCostText,
                                            @NonNull TextView tripTitle, @NonNull TextView tvOr) {
        this.rootView = rootView;
        this.balancetotalCostText = balancetotalCostText;
        this.closeImg = closeImg;
        this.invoiceButton = invoiceButton;
        this.lineview = lineview;
        this.lineviewEnd = lineviewEnd;
        this.payButton = payButton;
        this.rebookButton = rebookButton;
        this.shareInvoiceTextView = shareInvoiceTextView;
        this.totalCostText = totalCostText;
        this.tripTitle = tripTitle;
        this.tvOr = tvOr;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTrackingCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root has no container to
        // take LayoutParams from until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTrackingCompleteBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, because inflating with true would return the parent
        // rather than the layout root that bind needs; parent still lets the inflater build the
        // root's LayoutParams. When attachToParent is true, parent must not be null, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_tracking_complete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("checkstyle:LineLength")
    @NonNull
    public static ActivityTrackingCompleteBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes its id into id before searching, so a break leaves id holding the first
        // id not found. Lookups run in the order written: if payButton and tvOr are both absent,
        // only payButton is reported.
        missingId:
        {
            id = R.id.balancetotalCostText;
            // findChildViewById is generic, so its result is cast to the local's declared type; a
            // view of another class under this id throws ClassCastException rather than yielding
            // null.
            TextView balancetotalCostText = ViewBindings.findChildViewById(rootView, id);
            if (balancetotalCostText == null) {
                break missingId;
            }

            id = R.id.closeImg;
            AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
            if (closeImg == null) {
                break missingId;
            }

            id = R.id.invoiceButton;
            Button invoiceButton = ViewBindings.findChildViewById(rootView, id);
            if (invoiceButton == null) {
                break missingId;
            }

            id = R.id.lineview;
            View lineview = ViewBindings.findChildViewById(rootView, id);
            if (lineview == null) {
                break missingId;
            }

            id = R.id.lineview_end;
            View lineviewEnd = ViewBindings.findChildViewById(rootView, id);
            if (lineviewEnd == null) {
                break missingId;
            }

            id = R.id.payButton;
            Button payButton = ViewBindings.findChildViewById(rootView, id);
            if (payButton == null) {
                break missingId;
            }

            id = R.id.rebookButton;
            Button rebookButton = ViewBindings.findChildViewById(rootView, id);
            if (rebookButton == null) {
                break missingId;
            }

            id = R.id.shareInvoiceTextView;
            TextView shareInvoiceTextView = ViewBindings.findChildViewById(rootView, id);
            if (shareInvoiceTextView == null) {
                break missingId;
            }

            id = R.id.totalCostText;
            TextView totalCostText = ViewBindings.findChildViewById(rootView, id);
            if (totalCostText == null) {
                break missingId;
            }

            id = R.id.tripTitle;
            TextView tripTitle = ViewBindings.findChildViewById(rootView, id);
            if (tripTitle == null) {
                break missingId;
            }

            id = R.id.tv_or;
            TextView tvOr = ViewBindings.findChildViewById(rootView, id);
            if (tvOr == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; the cast throws ClassCastException if
            // rootView is not a RelativeLayout.
            return new ActivityTrackingCompleteBinding((RelativeLayout) rootView, balancetotalCostText, closeImg, invoiceButton, lineview, lineviewEnd, payButton, rebookButton, shareInvoiceTextView, totalCostText, tripTitle, tvOr);
        }
        // The error message gives the full resource name of the id, in package:id/entry form such
        // as net.mellefen.app:id/closeImg, rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

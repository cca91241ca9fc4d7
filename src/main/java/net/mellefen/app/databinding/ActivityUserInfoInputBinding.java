/*
 * Gives typed access to the ten child views of the activity_user_info_input layout and to its
 * ScrollView root. Inflation goes through either inflate method and ends in bind, which looks up
 * each id in order and builds the object only when all are present, so no public field is ever
 * null. An absent id raises a NullPointerException naming it.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

/**
 * Binds the user info input layout.
 */

@SuppressWarnings("checkstyle:VisibilityModifier")
public final class ActivityUserInfoInputBinding implements ViewBinding {
    /**
     * The layout root, exposed through getRoot as a ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnContinue;

    @NonNull
    public final CardView cvEmail;

    @NonNull
    public final CardView cvMobileNo;

    @NonNull
    public final CardView cvName;

    /**
     * etEmail and etMobileNo are AutoCompleteTextView while etName is a plain EditText, so the
     * views under these ids must be of those classes or the cast in bind fails.
     */
    @NonNull
    public final AutoCompleteTextView etEmail;

    @NonNull
    public final AutoCompleteTextView etMobileNo;

    @NonNull
    public final EditText etName;

    @NonNull
    public final AppCompatImageView ivHeader;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private and called only from bind, after each of the ten lookups has returned a view.
     */
    private ActivityUserInfoInputBinding(@NonNull ScrollView rootView, @NonNull Button btnContinue,
                                         @NonNull CardView cvEmail, @NonNull CardView cvMobileNo,
                                         @NonNull CardView cvName, @NonNull AutoCompleteTextView etEmail,
                                         @NonNull AutoCompleteTextView etMobileNo, @NonNull EditText etName,
                                         @NonNull AppCompatImageView ivHeader, @NonNull ProgressBar progressBar,
                                         @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.cvEmail = cvEmail;
        this.cvMobileNo = cvMobileNo;
        this.cvName = cvName;
        this.etEmail = etEmail;
        this.etMobileNo = etMobileNo;
        this.etName = etName;
        this.ivHeader = ivHeader;
        this.progressBar = progressBar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserInfoInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root is returned without LayoutParams
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserInfoInputBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater returns the inflated root, not parent; the root is
        // attached by addView afterwards. With attachToParent true, a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_user_info_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("checkstyle:LineLength")
    @NonNull
    public static ActivityUserInfoInputBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each search, so breaking out leaves it at the first id not
        // found; if et_email and tv_title were both absent, only et_email is reported because it
        // is searched earlier.
        missingId:
        {
            id = R.id.btn_continue;
            // The generic result is cast to Button; a view of another class under btn_continue
            // throws ClassCastException rather than producing null.
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.cv_email;
            CardView cvEmail = ViewBindings.findChildViewById(rootView, id);
            if (cvEmail == null) {
                break missingId;
            }

            id = R.id.cv_mobile_no;
            CardView cvMobileNo = ViewBindings.findChildViewById(rootView, id);
            if (cvMobileNo == null) {
                break missingId;
            }

            id = R.id.cv_name;
            CardView cvName = ViewBindings.findChildViewById(rootView, id);
            if (cvName == null) {
                break missingId;
            }

            id = R.id.et_email;
            AutoCompleteTextView etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.et_mobile_no;
            AutoCompleteTextView etMobileNo = ViewBindings.findChildViewById(rootView, id);
            if (etMobileNo == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.iv_header;
            AppCompatImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
            if (ivHeader == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Runs only if every lookup succeeded; the cast throws ClassCastException when
            // rootView is not a ScrollView.
            return new ActivityUserInfoInputBinding((ScrollView) rootView, btnContinue, cvEmail, cvMobileNo, cvName, etEmail, etMobileNo, etName, ivHeader, progressBar, tvTitle);
        }
        // Turns the id into its full resource name for the message, for example
        // net.mellefen.app:id/et_name.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception marks a layout missing a required view, and its message carries the
        // resolved name built just above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}

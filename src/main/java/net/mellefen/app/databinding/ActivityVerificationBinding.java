/*
 * Gives typed access to sixteen child views of the activity_verification layout, four of them the
 * EditText fields named first to fourth OTP digit, and to its ConstraintLayout root. The inflate
 * methods inflate that layout and hand the root to bind; bind can also be called on a root
 * obtained elsewhere. bind searches for each id in a fixed order and calls the private constructor
 * only once all sixteen are found, so every public field is non-null. The first absent id ends
 * binding with a NullPointerException that names it.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

@SuppressWarnings("checkstyle:VisibilityModifier")
public final class ActivityVerificationBinding implements ViewBinding {
    /**
     * The layout root, returned by getRoot as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnVerify;

    /**
     * The four digit fields are independent EditText views; in the field list, the constructor and
     * bind they appear in the order first, fourth, second, third, not in digit order.
     */
    @NonNull
    public final EditText etFirstOtpDigit;

    @NonNull
    public final EditText etFourthOtpDigit;

    @NonNull
    public final EditText etSecondOtpDigit;

    @NonNull
    public final EditText etThirdOtpDigit;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final LinearLayout llOtpFields;

    @NonNull
    public final LinearLayout llResend;

    /**
     * progressBar and progressBarOtp are two distinct ids, each required separately.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ProgressBar progressBarOtp;

    @NonNull
    public final TextView tvMobileNo;

    @NonNull
    public final TextView tvOtpSentLabel;

    @NonNull
    public final TextView tvResend;

    @NonNull
    public final TextView tvTimeRemainingLabel;

    @NonNull
    public final TextView tvTimer;

    @NonNull
    public final TextView tvVerificationLabel;

    /**
     * Private; bind calls it only after every lookup has returned a view, and passes the digit
     * fields in the same first, fourth, second, third order.
     */
    private ActivityVerificationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnVerify,
                                        @NonNull EditText etFirstOtpDigit, @NonNull EditText etFourthOtpDigit,
                                        @NonNull EditText etSecondOtpDigit, @NonNull EditText etThirdOtpDigit,
                                        @NonNull AppCompatImageView ivBack, @NonNull LinearLayout llOtpFields,
                                        @NonNull LinearLayout llResend, @NonNull ProgressBar progressBar,
                                        @NonNull ProgressBar progressBarOtp, @NonNull TextView tvMobileNo,
                                        @NonNull TextView tvOtpSentLabel, @NonNull TextView tvResend,
                                        @NonNull TextView tvTimeRemainingLabel, @NonNull TextView tvTimer,
                                        @NonNull TextView tvVerificationLabel) {
        this.rootView = rootView;
        this.btnVerify = btnVerify;
        this.etFirstOtpDigit = etFirstOtpDigit;
        this.etFourthOtpDigit = etFourthOtpDigit;
        this.etSecondOtpDigit = etSecondOtpDigit;
        this.etThirdOtpDigit = etThirdOtpDigit;
        this.ivBack = ivBack;
        this.llOtpFields = llOtpFields;
        this.llResend = llResend;
        this.progressBar = progressBar;
        this.progressBarOtp = progressBarOtp;
        this.tvMobileNo = tvMobileNo;
        this.tvOtpSentLabel = tvOtpSentLabel;
        this.tvResend = tvResend;
        this.tvTimeRemainingLabel = tvTimeRemainingLabel;
        this.tvTimer = tvTimer;
        this.tvVerificationLabel = tvVerificationLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attachToParent false, so the root is returned unattached
        // and without LayoutParams from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout root instead of
        // parent; attaching happens through addView. A true attachToParent with a null parent
        // throws NullPointerException there.
        View root = inflater.inflate(R.layout.activity_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("checkstyle:LineLength")
    @NonNull
    public static ActivityVerificationBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id in id, so a break exits with id naming the view that was
        // not found, and no later id is searched.
        missingId:
        {
            id = R.id.btn_verify;
            Button btnVerify = ViewBindings.findChildViewById(rootView, id);
            if (btnVerify == null) {
                break missingId;
            }

            // Lookup order matters for the report: if the second and fourth digit fields are both
            // absent, et_fourth_otp_digit is searched first and is the one named.
            id = R.id.et_first_otp_digit;
            // findChildViewById is generic, so its result is cast to EditText here; a view of
            // another class under this id throws ClassCastException instead of returning null.
            EditText etFirstOtpDigit = ViewBindings.findChildViewById(rootView, id);
            if (etFirstOtpDigit == null) {
                break missingId;
            }

            id = R.id.et_fourth_otp_digit;
            EditText etFourthOtpDigit = ViewBindings.findChildViewById(rootView, id);
            if (etFourthOtpDigit == null) {
                break missingId;
            }

            id = R.id.et_second_otp_digit;
            EditText etSecondOtpDigit = ViewBindings.findChildViewById(rootView, id);
            if (etSecondOtpDigit == null) {
                break missingId;
            }

            id = R.id.et_third_otp_digit;
            EditText etThirdOtpDigit = ViewBindings.findChildViewById(rootView, id);
            if (etThirdOtpDigit == null) {
                break missingId;
            }

            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_otp_fields;
            LinearLayout llOtpFields = ViewBindings.findChildViewById(rootView, id);
            if (llOtpFields == null) {
                break missingId;
            }

            id = R.id.ll_resend;
            LinearLayout llResend = ViewBindings.findChildViewById(rootView, id);
            if (llResend == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_bar_otp;
            ProgressBar progressBarOtp = ViewBindings.findChildViewById(rootView, id);
            if (progressBarOtp == null) {
                break missingId;
            }

            id = R.id.tv_mobile_no;
            TextView tvMobileNo = ViewBindings.findChildViewById(rootView, id);
            if (tvMobileNo == null) {
                break missingId;
            }

            id = R.id.tv_otp_sent_label;
            TextView tvOtpSentLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvOtpSentLabel == null) {
                break missingId;
            }

            id = R.id.tv_resend;
            TextView tvResend = ViewBindings.findChildViewById(rootView, id);
            if (tvResend == null) {
                break missingId;
            }

            id = R.id.tv_time_remaining_label;
            TextView tvTimeRemainingLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeRemainingLabel == null) {
                break missingId;
            }

            id = R.id.tv_timer;
            TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            id = R.id.tv_verification_label;
            TextView tvVerificationLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvVerificationLabel == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeed; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new ActivityVerificationBinding((ConstraintLayout) rootView, btnVerify, etFirstOtpDigit, etFourthOtpDigit, etSecondOtpDigit, etThirdOtpDigit, ivBack, llOtpFields, llResend, progressBar, progressBarOtp, tvMobileNo, tvOtpSentLabel, tvResend, tvTimeRemainingLabel, tvTimer, tvVerificationLabel);
        }
        // Resolves the id left by the break into its package:type/entry name for the message; an
        // id with no resource entry makes this throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a layout that lacks a required view rather than a null argument.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the views of the activity_login layout, whose root is a
 * ConstraintLayout, and to a nested NoInternetLayoutBinding for the child with ID no_internet. The
 * inflate methods build the tree and hand it to bind. bind resolves each required child by ID in a
 * fixed order and constructs the binding only once all are present; otherwise it throws a
 * NullPointerException with the first missing view's resource name.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.mellefen.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The same object bind received, narrowed to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final CardView cvPhoneNo;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final AppCompatImageView ivHeader;

  @NonNull
  public final LinearLayout llFbButton;

  @NonNull
  public final LinearLayout llGoogleButton;

  @NonNull
  public final LinearLayout llLoginWith;

  /**
   * Holds a nested binding object rather than a View; it is built once in bind from the view with
   * ID no_internet.
   */
  @NonNull
  public final NoInternetLayoutBinding noInternet;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue,
      @NonNull CardView cvPhoneNo, @NonNull EditText etPhoneNumber,
      @NonNull AppCompatImageView ivHeader, @NonNull LinearLayout llFbButton,
      @NonNull LinearLayout llGoogleButton, @NonNull LinearLayout llLoginWith,
      @NonNull NoInternetLayoutBinding noInternet, @NonNull ProgressBar progressBar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cvPhoneNo = cvPhoneNo;
    this.etPhoneNumber = etPhoneNumber;
    this.ivHeader = ivHeader;
    this.llFbButton = llFbButton;
    this.llGoogleButton = llGoogleButton;
    this.llLoginWith = llLoginWith;
    this.noInternet = noInternet;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called on it; inflation
   * itself always uses attachToRoot false so root is the layout's own ConstraintLayout and bind
   * can cast it.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view, which is then reported.
    int id;
    // The code after this block runs only via a break, so it always sees the failing ID.
    missingId: {
      id = R.id.btn_continue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cv_phone_no;
      CardView cvPhoneNo = ViewBindings.findChildViewById(rootView, id);
      if (cvPhoneNo == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.iv_header;
      AppCompatImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.ll_fb_button;
      LinearLayout llFbButton = ViewBindings.findChildViewById(rootView, id);
      if (llFbButton == null) {
        break missingId;
      }

      id = R.id.ll_google_button;
      LinearLayout llGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (llGoogleButton == null) {
        break missingId;
      }

      id = R.id.ll_login_with;
      LinearLayout llLoginWith = ViewBindings.findChildViewById(rootView, id);
      if (llLoginWith == null) {
        break missingId;
      }

      id = R.id.no_internet;
      // Fetched as a plain View and checked for null here, so a missing no_internet child is
      // reported with its own ID before the nested bind runs.
      View noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method before progress_bar and
      // tv_title are checked, so those are not reported even if also missing.
      NoInternetLayoutBinding binding_noInternet = NoInternetLayoutBinding.bind(noInternet);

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

      // The ConstraintLayout cast is the final check; a root of another type throws
      // ClassCastException after all lookups have passed.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnContinue, cvPhoneNo,
          etPhoneNumber, ivHeader, llFbButton, llGoogleButton, llLoginWith, binding_noInternet,
          progressBar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

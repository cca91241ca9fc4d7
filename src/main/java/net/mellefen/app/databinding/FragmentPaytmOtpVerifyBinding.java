/*
 * Collects the views of the layout inflated below into typed public fields on a LinearLayout root.
 * The inflate overloads inflate that resource and pass its root to bind. bind looks up all sixteen
 * child views in turn, stops at the first one it cannot find, and throws with that view's resource
 * name, so the private constructor only ever receives non-null views. getRoot returns the
 * LinearLayout, which stays private.
 */
package net.mellefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.circleprogress.DonutProgress;

import net.mellefen.app.R;

public final class FragmentPaytmOtpVerifyBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the RelativeLayout roots of the trip bindings in this package,
   * so bind casts the root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionbar;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final DonutProgress donutProgress;

  @NonNull
  public final EditText etFirstNumber;

  @NonNull
  public final EditText etFiveNumber;

  @NonNull
  public final EditText etFourthNumber;

  @NonNull
  public final EditText etSecondNumber;

  @NonNull
  public final EditText etSixNumber;

  @NonNull
  public final EditText etThirdNumber;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final Button resendButton;

  @NonNull
  public final LinearLayout rltAutoVerification;

  @NonNull
  public final TextView tvAutoverification;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final Button verfiyButton;

  /**
   * Several parameters share a type: six EditText, three TextView, two Button and two LinearLayout
   * besides the root. A misordered argument in bind's call would still compile and quietly put a
   * view in the wrong field, so keep the parameter list and that call in step.
   */
  private FragmentPaytmOtpVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionbar, @NonNull TextView addressTitleTextView,
      @NonNull AppCompatImageView close, @NonNull DonutProgress donutProgress,
      @NonNull EditText etFirstNumber, @NonNull EditText etFiveNumber,
      @NonNull EditText etFourthNumber, @NonNull EditText etSecondNumber,
      @NonNull EditText etSixNumber, @NonNull EditText etThirdNumber,
      @NonNull LinearLayout llProgress, @NonNull Button resendButton,
      @NonNull LinearLayout rltAutoVerification, @NonNull TextView tvAutoverification,
      @NonNull TextView tvInstruction, @NonNull Button verfiyButton) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.addressTitleTextView = addressTitleTextView;
    this.close = close;
    this.donutProgress = donutProgress;
    this.etFirstNumber = etFirstNumber;
    this.etFiveNumber = etFiveNumber;
    this.etFourthNumber = etFourthNumber;
    this.etSecondNumber = etSecondNumber;
    this.etSixNumber = etSixNumber;
    this.etThirdNumber = etThirdNumber;
    this.llProgress = llProgress;
    this.resendButton = resendButton;
    this.rltAutoVerification = rltAutoVerification;
    this.tvAutoverification = tvAutoverification;
    this.tvInstruction = tvInstruction;
    this.verfiyButton = verfiyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaytmOtpVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the root detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaytmOtpVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout's root rather than the parent.
    // If attachToParent is true, addView then relies on parent being non-null.
    View root = inflater.inflate(R.layout.fragment_paytm_otp_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaytmOtpVerifyBinding bind(@NonNull View rootView) {
    int id;
    // The sixteen lookups run in turn, and each sets id before searching, so a break leaves id
    // naming the first absent view. Example: if actionbar, addressTitleTextView and close are
    // present but donut_progress is absent, the block exits on the fourth lookup, the message
    // names donut_progress, and the twelve lookups after it never run.
    missingId: {
      id = R.id.actionbar;
      RelativeLayout actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.donut_progress;
      DonutProgress donutProgress = ViewBindings.findChildViewById(rootView, id);
      if (donutProgress == null) {
        break missingId;
      }

      id = R.id.et_firstNumber;
      // The result is cast to EditText through the variable's type. A view of another type under
      // this id therefore throws ClassCastException instead of being reported as missing.
      EditText etFirstNumber = ViewBindings.findChildViewById(rootView, id);
      if (etFirstNumber == null) {
        break missingId;
      }

      id = R.id.et_fiveNumber;
      EditText etFiveNumber = ViewBindings.findChildViewById(rootView, id);
      if (etFiveNumber == null) {
        break missingId;
      }

      id = R.id.et_fourthNumber;
      EditText etFourthNumber = ViewBindings.findChildViewById(rootView, id);
      if (etFourthNumber == null) {
        break missingId;
      }

      id = R.id.et_secondNumber;
      EditText etSecondNumber = ViewBindings.findChildViewById(rootView, id);
      if (etSecondNumber == null) {
        break missingId;
      }

      id = R.id.et_sixNumber;
      EditText etSixNumber = ViewBindings.findChildViewById(rootView, id);
      if (etSixNumber == null) {
        break missingId;
      }

      id = R.id.et_thirdNumber;
      EditText etThirdNumber = ViewBindings.findChildViewById(rootView, id);
      if (etThirdNumber == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.resendButton;
      Button resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      id = R.id.rlt_autoVerification;
      LinearLayout rltAutoVerification = ViewBindings.findChildViewById(rootView, id);
      if (rltAutoVerification == null) {
        break missingId;
      }

      id = R.id.tv_autoverification;
      TextView tvAutoverification = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoverification == null) {
        break missingId;
      }

      id = R.id.tv_instruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.verfiyButton;
      Button verfiyButton = ViewBindings.findChildViewById(rootView, id);
      if (verfiyButton == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the layout's root is not a LinearLayout; all
      // children have already been found at this point.
      return new FragmentPaytmOtpVerifyBinding((LinearLayout) rootView, actionbar,
          addressTitleTextView, close, donutProgress, etFirstNumber, etFiveNumber, etFourthNumber,
          etSecondNumber, etSixNumber, etThirdNumber, llProgress, resendButton, rltAutoVerification,
          tvAutoverification, tvInstruction, verfiyButton);
    }
    // Reached only via a break. getResourceName expands the numeric id into its full
    // package:type/entry name for the message, and the exception thrown is a NullPointerException
    // rather than a lookup-specific type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

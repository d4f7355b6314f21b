/*
 * A signup card that takes a name and email, checks them along with a required checkbox, and posts
 * them in the background through AboutFragment's request helpers. Both the send button and the
 * keyboard's send action call postEmail. postEmail marks each field valid or invalid by its
 * background and starts an UploadEmailTask only when all three checks pass. The task shows a
 * progress dialog, posts to the http_post_url string resource, then hides the dialog, shows a
 * result dialog, logs an analytics event and clears both fields. On success it also saves
 * Subscribed as true.
 */
package com.syvatia.batterycalibration.cards;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.fragments.AboutFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;
import com.syvatia.common.helper.UIHelper;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscribeCard extends LinearLayout {

  /**
   * Properties.
   */
  Context context;
  ImageView pdfCover;
  EditText nameEt;
  EditText emailEt;
  CheckBox subscribeCheck;
  Button sendBtn;

  View.OnClickListener sendButtonClicked = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      postEmail();
    }
  };


  /**
   * Constructors.
   */
  public SubscribeCard(Context context) {
    super(context);
    initView(context);
  }

  public SubscribeCard(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SubscribeCard(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Method
   */
  private void initView(Context ctx) {
    context = ctx;
    setOrientation(LinearLayout.VERTICAL);
    View subScribeCard = inflate(ctx, R.layout.item_subscribe_card, null);
    pdfCover = subScribeCard.findViewById(R.id.pdf_cover_image);
    nameEt = subScribeCard.findViewById(R.id.subscribe_name_et);
    emailEt = subScribeCard.findViewById(R.id.subscribe_email_et);
    subscribeCheck = subScribeCard.findViewById(R.id.subscribe_check_box);
    sendBtn = subScribeCard.findViewById(R.id.subscribe_send_btn);
    sendBtn.setOnClickListener(sendButtonClicked);
    // Handles only IME_ACTION_SEND; returning false for other actions leaves them to the editor's
    // default handling.
    emailEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          postEmail();
          UIHelper.hideKeyboard(v);
          handled = true;
        }
        return handled;
      }
    });
    // Hides the keyboard whenever the email field loses focus.
    emailEt.setOnFocusChangeListener(new OnFocusChangeListener() {
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          UIHelper.hideKeyboard(v);
        }
      }
    });
    addView(subScribeCard);
  }


  /**
   * All three checks run even after one fails, so every invalid input is marked in a single pass.
   * For example, an empty name, a valid email and an unchecked box mark the name and box invalid
   * and the email valid, and nothing is sent.
   */
  void postEmail() {
    String email = emailEt.getText().toString();
    String name = nameEt.getText().toString();
    boolean isValidated = true;

    if (name.isEmpty()) {
      nameEt.setBackgroundResource(R.drawable.rect_text_edit_invalid);
      isValidated = false;
    } else {
      nameEt.setBackgroundResource(R.drawable.rect_text_edit_valid);
    }

    // Empty and badly formed addresses both get the invalid background; the empty case skips the
    // pattern.
    if (email.isEmpty()) {
      emailEt.setBackgroundResource(R.drawable.rect_text_edit_invalid);
      isValidated = false;
    } else if (isEmailValid(email)) {
      emailEt.setBackgroundResource(R.drawable.rect_text_edit_valid);
    } else {
      emailEt.setBackgroundResource(R.drawable.rect_text_edit_invalid);
      isValidated = false;
    }

    if (!subscribeCheck.isChecked()) {
      isValidated = false;
      subscribeCheck.setBackgroundResource(R.drawable.check_invalid);
    } else {
      subscribeCheck.setBackgroundResource(R.drawable.check_valid);
    }

    if (isValidated) {
      SubscriberData model = new SubscriberData();
      model.name = name;
      model.email = email;

      new UploadEmailTask().execute(model);
    }
  }

  public static boolean isEmailValid(String email) {
    boolean isEmailIdValid = false;
    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
    CharSequence inputStr = email;
    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(inputStr);
    if (matcher.matches()) {
      isEmailIdValid = true;
    }
    return isEmailIdValid;
  }


  private class UploadEmailTask extends AsyncTask<SubscriberData, Void, Boolean> {

    @Override
    protected void onPreExecute() {
      UIHelper.showProgressDialog();
    }

    @Override
    protected Boolean doInBackground(SubscriberData... params) {
      // Becomes true only when makePostRequest returns without throwing IOException.
      boolean result = false;
      // Only the first argument is read; postEmail always passes exactly one.
      SubscriberData model = params[0];
      try {
        String requestBody = AboutFragment.getBody(model.email, model.name, true);
        AboutFragment.makePostRequest(context.getResources()
            .getString(R.string.http_post_url), requestBody, context);
        result = true;
      } catch (IOException e) {
        e.printStackTrace();
      }

      return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      // Runs on the UI thread after doInBackground, so dialogs and field updates are allowed here.
      UIHelper.hideProgressDialog();
      showSuccess(result);

      if (result) {
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_SUBSCRIBE,
            AnalyticsUtility.ACTION_SUBSCRIBE_SUBSCRIBING, "Success");
      } else {
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_SUBSCRIBE,
            AnalyticsUtility.ACTION_SUBSCRIBE_SUBSCRIBING, "Failure");
      }

    }

    /**
     * Called for both outcomes. Success also logs a Started event and saves Subscribed; failure
     * shows the no-connection strings with a cloud-off icon.
     */
    private void showSuccess(boolean succesful) {
      ImageView image = new ImageView(getContext());
      image.setImageResource(R.drawable.email_sent);
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

      if (succesful) {

        // On success this Started event is sent here and a Success event in onPostExecute, so one
        // success logs two events.
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_SUBSCRIBE,
            AnalyticsUtility.ACTION_SUBSCRIBE_SUBSCRIBING, "Started");

        alertDialogBuilder.setTitle(getResources().getString(R.string.email_sent));
        alertDialogBuilder.setMessage(getResources().getString(R.string.check_spam));
        alertDialogBuilder.setView(image);
        PersistenceHelper.savePreference("Subscribed", true);
      } else {
        alertDialogBuilder.setTitle(R.string.no_internet_onnection);
        alertDialogBuilder.setMessage(R.string.turn_on_wifi_or_mobile);

        alertDialogBuilder.setIcon(R.drawable.ic_cloud_off);
      }

      // Not cancelable, so only the OK button closes the dialog.
      alertDialogBuilder.setCancelable(false);
      alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          dialogInterface.dismiss();
        }
      });

      alertDialogBuilder.show();

      // Both fields are cleared after either outcome, so after a failure the user retypes them.
      emailEt.setText("");
      nameEt.setText("");

    }

  }


  /**
   * Carries the name and email from postEmail to the background task.
   */
  private class SubscriberData {
    String email;
    String name;
  }

}

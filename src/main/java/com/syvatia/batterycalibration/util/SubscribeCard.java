/*
 * Builds a vertical card with name and email fields, a consent check box and a send button, and
 * uses it to subscribe the user to a mailing list. A tap on send or the keyboard's send action
 * runs postEmail, which marks each input valid or invalid and, when all pass, starts
 * UploadEmailTask with the entered data. The task skips the upload without a network, otherwise
 * posts the data on a background thread through AboutFragment. showSuccess then shows a dialog and
 * notifies the optional FinishedListener, and with a network it also clears the fields and stores
 * a subscribed flag. Callers may turn the dialog off with setShowFinishPopup.
 */
package com.syvatia.batterycalibration.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.fragments.AboutFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.UIHelper;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscribeCard extends LinearLayout {
    /**
     * Kept from initView so the inner UploadEmailTask can reach resources, the network check and
     * the dialog builder.
     */
    Context context;
    EditText emailEt;
    EditText nameEt;
    CheckBox subscribeCheck;
    Button sendBtn;
    /**
     * Optional; while null, showSuccess notifies nobody.
     */
    private FinishedListener finishedListener = null;
    /**
     * When false, showSuccess still calls the listener and saves state; only the dialog is not
     * shown.
     */
    private boolean showFinishPopup = true;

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

    public void setShowFinishPopup(boolean show) {
        showFinishPopup = show;
    }

    public void setFinishedListener(FinishedListener listener) {
        finishedListener = listener;
    }

    private void initView(final Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // With a null root the inflated layout's own layout_ attributes are not applied; the view
        // becomes this card's single child at the end of initView.
        View subscribeCard = inflate(context, R.layout.item_subscribe_card, null);

        nameEt = (EditText) subscribeCard.findViewById(R.id.subscribe_name_et);
        emailEt = (EditText) subscribeCard.findViewById(R.id.subscribe_email_et);
        subscribeCheck = (CheckBox) subscribeCard.findViewById(R.id.subscribe_check_box);
        sendBtn = (Button) subscribeCard.findViewById(R.id.subscribe_send_btn);
        // sendButtonClicked is a field initializer, which Java runs before the constructor body,
        // so it is already set when a constructor calls initView.
        sendBtn.setOnClickListener(sendButtonClicked);
        emailEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    postEmail();
                    UIHelper.hideKeyboard(v);
                    // Returning true consumes the send action; any other action falls through to
                    // default handling.
                    return true;
                }
                return false;
            }
        });

        emailEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    UIHelper.hideKeyboard(v);
                }
            }
        });

        addView(subscribeCard);
    }

    View.OnClickListener sendButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            postEmail();
        }
    };

    void postEmail() {
        String email = emailEt.getText().toString();
        String name = nameEt.getText().toString();
        boolean success = true;
        if (name.isEmpty()) {
            nameEt.setBackgroundResource(R.drawable.rect_text_edit_invalid);
            success = false;
        } else {
            nameEt.setBackgroundResource(R.drawable.rect_text_edit_valid);
        }

        if (email.isEmpty()) {
            emailEt.setBackgroundResource(R.drawable.rect_text_edit_invalid);
            success = false;
        } else if (!isEmailValid(email)) {
            emailEt.setBackgroundResource(R.drawable.rect_text_edit_invalid);
            success = false;
        } else {
            emailEt.setBackgroundResource(R.drawable.rect_text_edit_valid);
        }

        if (!subscribeCheck.isChecked()) {
            success = false;
            subscribeCheck.setBackgroundResource(R.drawable.check_invalid);
        } else {
            subscribeCheck.setBackgroundResource(R.drawable.check_valid);
        }

        // A new task is made on each send because an AsyncTask instance can execute only once.
        if (success) {
            SubscriberData subscriberData = new SubscriberData();
            subscriberData.name = name;
            subscriberData.email = email;
            new UploadEmailTask().execute(subscriberData);
        }
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    private class UploadEmailTask extends AsyncTask<SubscriberData, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Without a network nothing is sent: the no-internet dialog is shown and the input
            // kept for another try.
            if (!IabManager.isNetworkAvailable(context)) {
                // cancel(false) marks the task cancelled, so AsyncTask calls onCancelled instead
                // of onPostExecute; showSuccess here supplies the no-network dialog and the
                // listener's failed call.
                cancel(false);
                showSuccess();
            }
        }

        @Override
        protected Boolean doInBackground(SubscriberData... params) {
            Boolean success;
            try {
                // params[0] is the single SubscriberData passed by postEmail.
                AboutFragment.makePostRequest(context.getResources().getString(R.string.http_post_url), AboutFragment.getBody(params[0].email, params[0].name, true), context);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // success is always set to true or false, so unboxing it here cannot hit null. Only a
            // finished upload shows the success dialog, clears the fields and saves "Subscribed".
            if (success) {
                showSuccess();
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_SUBSCRIBE, AnalyticsUtility.ACTION_SUBSCRIBE_SUBSCRIBING, "Success");
            } else {
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_SUBSCRIBE, AnalyticsUtility.ACTION_SUBSCRIBE_SUBSCRIBING, "Failure");
            }
        }

        private void showSuccess() {
            ImageView image = new ImageView(getContext());
            image.setImageResource(R.drawable.email_sent);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // check network
            boolean networkAvailable = IabManager.isNetworkAvailable(context);
            if (networkAvailable) {
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_SUBSCRIBE, AnalyticsUtility.ACTION_SUBSCRIBE_SUBSCRIBING, "Started");
                builder.setTitle(getResources().getString(R.string.success));
                builder.setView(image);
                if (finishedListener != null) {
                    finishedListener.succeed();
                }
            } else {
                builder.setTitle(R.string.no_internet_onnection);
                builder.setMessage(R.string.turn_on_wifi_or_mobile);
                builder.setIcon(R.drawable.ic_cloud_off);
                if (finishedListener != null) {
                    finishedListener.failed();
                }
            }
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            // The listener has already been called above, whatever this flag says.
            if (showFinishPopup) {
                builder.show();
            }

            // Without a network the input is kept and nothing is saved.
            if (!networkAvailable) {
                return;
            }

            // empty edit text boxes
            emailEt.setText("");
            nameEt.setText("");

            // Save user has subscribed to mailing list
            SharedPreferences settings = MainActivity.getInstance().getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("Subscribed", true);
            editor.apply();
        }
    }

    /**
     * Carries the two validated strings from postEmail to doInBackground.
     */
    private class SubscriberData {
        String email;
        String name;
    }
}

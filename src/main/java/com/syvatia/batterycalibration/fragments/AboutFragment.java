package com.syvatia.batterycalibration.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.google.gson.JsonObject;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.cards.SubscribeCard;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.helper.AppVersionHelper;
import com.syvatia.batterycalibration.helper.FacebookHelper;
import com.syvatia.batterycalibration.helper.PlayStoreHelper;
import com.syvatia.batterycalibration.rest.ApiHelper;
import com.syvatia.common.fragments.NamedFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;
import com.syvatia.common.helper.UIHelper;

import java.io.IOException;

/**
 * The about tab of the older main screen: the installed version (with an update button when a
 * newer one is out), the Facebook like and share buttons, and a form that sends the user's name and
 * e-mail address to the subscription address (R.string.http_post_url).
 */
public class AboutFragment extends NamedFragment {
    public static final String TAG = "AboutFragment";

    TextView versionCode;
    View versionLayout;
    TextView facebookLike;
    EditText emailEt;
    EditText nameEt;
    Button updateButton;
    LikeView likeView;
    ShareButton shareButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public int getNameId() {
        return R.string.about_us;
    }

    @Override
    public void initObjects(View view) {
        // The update button starts hidden, and only the update check below can show it.
        versionCode.setText(BaseHelper.getInstalledApplicationVersionName());
        updateButton.setVisibility(View.GONE);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStoreHelper.openOnMarket(getActivity());
            }
        });
        // Only the callback's arrival matters: critical and the new version number are ignored.
        // Inside the callback, versionCode is the int parameter, which hides the TextView field of
        // the same name.
        new AppVersionHelper(getContext()).checkForUpdateIgnoreIgnore(new AppVersionHelper.UpdateCallback() {
            @Override
            public void showUpdateAlert(boolean critical, int versionCode) {
                // The answer comes later and may find the field already cleared, hence the null
                // check.
                if (updateButton != null) {
                    updateButton.setVisibility(View.VISIBLE);
                }
            }
        });

        FacebookHelper.initLikeButton(likeView, new FacebookHelper.LikeButtonListener() {
            @Override
            public void buttonInitialized() {
                facebookLike.setVisibility(View.VISIBLE);
            }

            @Override
            public void buttonClicked() {
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FACEBOOK, AnalyticsUtility.ACTION_FACEBOOK_LIKE, AnalyticsUtility.LABEL_FACEBOOK_CLICKED);
                // The keys are bare strings, so any reader must spell them the same. The flag is
                // saved on click, whether or not the like went through.
                PersistenceHelper.savePreference("FacebookLike", true);
            }
        });
        FacebookHelper.initShareButton(shareButton, new FacebookHelper.ShareButtonListener() {
            @Override
            public void buttonInitialized() {
                shareButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void buttonClicked(FacebookHelper.ShareClickResult result) {
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_FACEBOOK, AnalyticsUtility.ACTION_FACEBOOK_SHARE, result.name());
                PersistenceHelper.savePreference("FacebookShare", true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.sendScreen(TAG);
    }

    /**
     * Sends the form when the name is given and the address is valid; otherwise marks the wrong
     * field. The user hears by toast whether it was sent.
     */
    void postEmail() {
        // Both inputs are trimmed first, so a name of only spaces counts as empty, and the address
        // is validated without stray blanks.
        final String name = nameEt.getText().toString().trim();
        final String email = emailEt.getText().toString().trim();
        if (name.isEmpty()) {
            nameEt.setError(getString(R.string.subscribe_name_hint));
            return;
        }
        if (!SubscribeCard.isEmailValid(email)) {
            emailEt.setError(getString(R.string.subscribe_email_hint));
            return;
        }
        UIHelper.hideKeyboard(emailEt);
        // The context is taken before going to the background. The fragment may be detached by the
        // time the task runs, while the application context stays usable.
        final Context context = getContext().getApplicationContext();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The form always sends subscribe as false.
                    makePostRequest(context.getString(R.string.http_post_url), getBody(email, name, false), context);
                    return true;
                } catch (IOException e) {
                    // Every IOException, the offline case included, ends up as the no-connection
                    // toast.
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                UIHelper.makeToast(sent ? R.string.email_sent : R.string.no_internet_onnection);
            }
        }.execute();
    }

    /**
     * The JSON body of a subscription: the address, the name and whether the user asked for the
     * newsletter.
     */
    public static String getBody(String email, String name, boolean subscribe) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("name", name);
        body.addProperty("subscribe", subscribe);
        return body.toString();
    }

    /**
     * Posts the body to url and waits for the answer; call it off the main thread.
     *
     * @throws IOException when there is no network, the server can't be reached or it refuses
     */
    public static void makePostRequest(String url, String body, Context context) throws IOException {
        // Being offline is turned into an IOException so callers handle it like any failed post.
        // Reading the active network needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            throw new IOException("No network connection");
        }
        ApiHelper.INSTANCE.postSubscription(url, body);
    }
}

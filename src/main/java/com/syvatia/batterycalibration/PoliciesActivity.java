/*
 * Shows the privacy policy and terms links and records the user's acceptance. Each link opens a
 * URL from string resources in a browser. Accepting stores "policiesAccepted", opens MainActivity
 * and closes this screen. The screen view and every click send an analytics event.
 */
package com.syvatia.batterycalibration;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;

public class PoliciesActivity extends AppCompatActivity {

    @BindView(R.id.policies_privacy_url) TextView privacy;
    @BindView(R.id.policies_terms_url) TextView terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policies);
        ButterKnife.bind(this);

        AnalyticsHelper.sendEvent(this, AnalyticsUtility.CATEGORY_POLICY, AnalyticsUtility.ACTION_SCREEN_VISIBLE);

        // OR-ing in the underline flag keeps whatever paint flags the TextViews already had.
        privacy.setPaintFlags(privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        terms.setPaintFlags(terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.policies_privacy_url)
    public void privacyClicked() {
        AnalyticsHelper.sendEvent(this, AnalyticsUtility.CATEGORY_POLICY, AnalyticsUtility.ACTION_PRIVACY_CLICKED);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy)));
        startActivity(browserIntent);
    }

    @OnClick(R.id.policies_terms_url)
    public void termsClicked() {
        AnalyticsHelper.sendEvent(this, AnalyticsUtility.CATEGORY_POLICY, AnalyticsUtility.ACTION_TOS_CLICKED);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_terms)));
        startActivity(browserIntent);
    }

    @OnClick(R.id.policies_accept_btn)
    public void acceptClicked() {
        // The preference is saved before MainActivity starts, so acceptance is recorded even if
        // startup fails afterwards.
        PersistenceHelper.savePreference("policiesAccepted", true);
        AnalyticsHelper.sendEvent(this, AnalyticsUtility.CATEGORY_POLICY, AnalyticsUtility.ACTION_ACCEPT_CLICKED);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        // Finishing keeps the back button from returning to this screen.
        finish();
    }
}

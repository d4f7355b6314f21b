package com.syvatia.batterycalibration.jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.login.LoginResult;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.di.AppModule;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.server.ApiServer;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.auth.buyAdFree.BuyAdFreeFragment;
import com.syvatia.batterycalibration.ui.auth.login.LoginFragment;
import com.syvatia.batterycalibration.ui.auth.registration.RegistrationFragment;
import com.syvatia.batterycalibration.ui.auth.resetpassword.ResetPasswordFragment;
import com.syvatia.batterycalibration.ui.auth.summary.SummaryFragment;
import com.syvatia.batterycalibration.ui.main.MainActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The sign-in jobs from the launcher on a fresh install: the sign-in choice, email and Facebook
 * login, registration, reset password and the first-run ad-free choice, against the API server
 * stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0);
        server.start();
        System.setProperty(AppModule.API_BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(AppModule.API_BASE_URL_PROPERTY);
    }

    /** The app keeps its preferences and token in static fields, which outlive a test. */
    @Before
    @After
    public void freshInstall() {
        PersistenceHelper.removeSavedData();
        ApiConstants.setToken("");
    }

    //region J3 sign-in choice

    @Test
    public void signInChoiceOpensLoginAndRegistration() {
        AuthenticationActivity activity = openSignInFromLauncher();
        click(shown(activity), activity.getString(R.string.auth_sign_in));
        assertTrue(shown(activity) instanceof LoginFragment);

        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof SummaryFragment);
        click(shown(activity), activity.getString(R.string.auth_sign_up));
        assertTrue(shown(activity) instanceof RegistrationFragment);
    }

    @Test
    public void signInChoiceAskedForByAFunctionSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class)
                .putExtra("login clicked", false);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        idle();
        List<String> texts = texts(shown(activity).getView());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.login_to_use_function)));
        assertFalse(texts.contains(activity.getString(R.string.tutorial_auth_description)));
    }

    //endregion

    //region J4 email login

    @Test
    public void emailLoginStoresUserAndTokenThenOffersTheAdFreeChoice() throws Exception {
        registerOnServer("Ann", "ann@example.com", "secret1");
        AuthenticationActivity activity = openSignInFromLauncher();
        click(shown(activity), activity.getString(R.string.auth_sign_in));

        logIn(activity, "ann@example.com", "secret1");
        waitFor("the ad-free choice", () -> shown(activity) instanceof BuyAdFreeFragment);

        String token = ApiConstants.getToken();
        assertFalse(token.isEmpty());
        // The stored token is the one later calls send: MainActivity refreshes it on start.
        waitForUserInDrawer(seeAdsAndOpenMain(activity), "ann@example.com");
        waitFor("the refreshed token", () -> !ApiConstants.getToken().equals(token));
        assertFalse(ApiConstants.getToken().isEmpty());
    }

    @Test
    public void loginAskedForLaterReturnsToTheScreen() throws Exception {
        registerOnServer("Ben", "ben@example.com", "secret2");
        PersistenceHelper.savePreference(PersistenceConstants.FIRST_RUN, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class)
                .putExtra("login clicked", true);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        idle();
        click(shown(activity), activity.getString(R.string.auth_sign_in));

        logIn(activity, "ben@example.com", "secret2");
        waitFor("the sign-in screens to close", activity::isFinishing);
        assertFalse(ApiConstants.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheLoginErrorAndStoresNothing() throws Exception {
        registerOnServer("Cid", "cid@example.com", "secret3");
        AuthenticationActivity activity = openSignInFromLauncher();
        click(shown(activity), activity.getString(R.string.auth_sign_in));

        logIn(activity, "cid@example.com", "wrong-password");
        String failed = activity.getString(R.string.login_failed);
        waitFor("the login error", () -> texts(activity.getWindow().getDecorView()).contains(failed));
        assertTrue(shown(activity) instanceof LoginFragment);
        assertEquals("", ApiConstants.getToken());
    }

    @Test
    public void emptyOrMalformedFieldsAreMarkedAndNothingIsSent() throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        click(shown(activity), activity.getString(R.string.auth_sign_in));
        View login = shown(activity).getView();

        logIn(activity, "not-an-email", "");
        Thread.sleep(200);
        idle();
        assertEquals(activity.getString(R.string.auth_field_invalid), field(login, R.id.text_view_email).getError());
        assertEquals(activity.getString(R.string.auth_password_invalid), field(login, R.id.edit_text_password).getError());
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.login_all_fields_must_be_filled)));
        assertFalse(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.login_failed)));
        assertTrue(shown(activity) instanceof LoginFragment);
    }

    //endregion

    //region J5 Facebook login

    @Test
    public void facebookLoginSignsInOnTheServer() throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        logInWithFacebook(activity, "fb-4711");

        waitFor("the ad-free choice", () -> shown(activity) instanceof BuyAdFreeFragment);
        assertFalse(ApiConstants.getToken().isEmpty());
        waitForUserInDrawer(seeAdsAndOpenMain(activity), "fb-4711@facebook.social");
    }

    //endregion

    //region J6 registration

    @Test
    public void registrationRegistersAndLogsIn() throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        click(shown(activity), activity.getString(R.string.auth_sign_up));
        fillRegistration(activity, "Dora", "dora@example.com", "secret4", "secret4");

        waitFor("the ad-free choice", () -> shown(activity) instanceof BuyAdFreeFragment);
        assertFalse(ApiConstants.getToken().isEmpty());
        waitForUserInDrawer(seeAdsAndOpenMain(activity), "dora@example.com");
        assertEquals(200, post("auth/login", "{\"email\":\"dora@example.com\",\"password\":\"secret4\"}"));
    }

    @Test
    public void registrationRefusesAMismatchedConfirmationAndAnInvalidEmail() throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        click(shown(activity), activity.getString(R.string.auth_sign_up));
        View form = shown(activity).getView();

        fillRegistration(activity, "Eve", "eve@example", "secret5", "secret6");
        Thread.sleep(200);
        idle();
        assertEquals(activity.getString(R.string.auth_field_invalid), field(form, R.id.text_view_email).getError());
        assertEquals(activity.getString(R.string.auth_password_confirm_error),
                field(form, R.id.edit_text_password_confirmation).getError());
        assertTrue(shown(activity) instanceof RegistrationFragment);
        assertEquals(401, post("auth/login", "{\"email\":\"eve@example\",\"password\":\"secret5\"}"));
    }

    @Test
    public void registrationWithATakenEmailShowsTheServersError() throws Exception {
        registerOnServer("Fay", "fay@example.com", "secret7");
        AuthenticationActivity activity = openSignInFromLauncher();
        click(shown(activity), activity.getString(R.string.auth_sign_up));
        fillRegistration(activity, "Fay", "fay@example.com", "secret8", "secret8");

        waitFor("the server's error", () -> texts(activity.getWindow().getDecorView())
                .contains("The email has already been taken."));
        assertTrue(shown(activity) instanceof RegistrationFragment);
        assertEquals("", ApiConstants.getToken());
    }

    //endregion

    //region J7 reset password

    @Test
    public void resetPasswordReturnsToLogin() {
        AuthenticationActivity activity = openSignInFromLauncher();
        click(shown(activity), activity.getString(R.string.auth_sign_in));
        click(shown(activity), activity.getString(R.string.auth_reset_password_forgotten_password));
        assertTrue(shown(activity) instanceof ResetPasswordFragment);

        shown(activity).getView().findViewById(R.id.button_reset_password).performClick();
        idle();
        assertTrue(shown(activity) instanceof LoginFragment);
    }

    //endregion

    //region J8 first-run ad-free choice

    @Test
    public void buyingAdFreeIsUnpaidAndGrantsNothing() throws Exception {
        AuthenticationActivity activity = reachAdFreeChoice("fb-buy");
        click(shown(activity), activity.getString(R.string.home_upgrade_to_premium));

        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.AFTER_INITIAL_BUY, false));
        assertTrue(shown(activity) instanceof BuyAdFreeFragment);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCompletedRemoveAdsPurchaseMakesTheAppAdFree() throws Exception {
        AuthenticationActivity activity = reachAdFreeChoice("fb-paid");
        click(shown(activity), activity.getString(R.string.home_upgrade_to_premium));
        BillingClient.setPurchaseForTest(activity, AuthenticationActivity.SKU_AD_REMOVE, BillingClient.SkuType.INAPP);
        idle();

        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));
        assertMainScreenOpened(activity);
    }

    @Test
    public void acceptingLuminatiMakesTheAppAdFree() throws Exception {
        AuthenticationActivity activity = reachAdFreeChoice("fb-luminati");
        click(shown(activity), activity.getString(R.string.buy_ad_free_use_luminati));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.IS_LUMINATI_ON, false));
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.AFTER_INITIAL_BUY, false));
        assertMainScreenOpened(activity);
    }

    @Test
    public void seeingAdsOpensTheMainScreen() throws Exception {
        AuthenticationActivity activity = reachAdFreeChoice("fb-ads");
        click(shown(activity), activity.getString(R.string.buy_ad_free_see_ads));

        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.AFTER_INITIAL_BUY, false));
        assertMainScreenOpened(activity);
    }

    //endregion

    private static AuthenticationActivity openSignInFromLauncher() {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        idle();
        assertTrue(shown(activity) instanceof SummaryFragment);
        return activity;
    }

    private static AuthenticationActivity reachAdFreeChoice(String facebookUserId) throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        logInWithFacebook(activity, facebookUserId);
        waitFor("the ad-free choice", () -> shown(activity) instanceof BuyAdFreeFragment);
        return activity;
    }

    /** Facebook's own sign-in is not run: its result is handed to the callback the buttons register. */
    private static void logInWithFacebook(AuthenticationActivity activity, String userId) {
        AccessToken accessToken = new AccessToken("facebook-token-" + userId, "facebook-app", userId,
                Collections.singletonList("email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, null, null);
        activity.facebookCallback.onSuccess(new LoginResult(accessToken, Collections.singleton("email"),
                Collections.<String>emptySet()));
    }

    private static void logIn(AuthenticationActivity activity, String email, String password) {
        View login = shown(activity).getView();
        field(login, R.id.text_view_email).setText(email);
        field(login, R.id.edit_text_password).setText(password);
        click(shown(activity), activity.getString(R.string.auth_sign_in));
    }

    private static void fillRegistration(AuthenticationActivity activity, String name, String email,
                                         String password, String confirmation) {
        View form = shown(activity).getView();
        field(form, R.id.text_view_user).setText(name);
        field(form, R.id.text_view_email).setText(email);
        field(form, R.id.edit_text_password).setText(password);
        field(form, R.id.edit_text_password_confirmation).setText(confirmation);
        click(shown(activity), activity.getString(R.string.auth_sign_up));
    }

    private static void assertMainScreenOpened(AuthenticationActivity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static Fragment shown(AuthenticationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static EditText field(View root, int id) {
        return root.findViewById(id);
    }

    private static void click(Fragment fragment, String text) {
        View button = withText(fragment.getView(), text);
        if (button == null) {
            fail("no button " + text + " in " + texts(fragment.getView()));
        }
        button.performClick();
        idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static MainActivity seeAdsAndOpenMain(AuthenticationActivity activity) {
        click(shown(activity), activity.getString(R.string.buy_ad_free_see_ads));
        return Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(activity).getNextStartedActivity())
                .setup().get();
    }

    /** The drawer header shows the user the app keeps in Room, once a token is stored. */
    private static void waitForUserInDrawer(MainActivity main, String email) throws InterruptedException {
        TextView header = main.getNavigationView().getHeaderView(0).findViewById(R.id.nav_header_email);
        waitFor("the user from Room in the drawer", () -> email.equals(header.getText().toString()));
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Network answers and Room writes arrive from other threads; the main looper runs until done. */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    private static void registerOnServer(String name, String email, String password) throws Exception {
        assertEquals(201, post("auth/register",
                "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"));
    }

    private static int post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }
}

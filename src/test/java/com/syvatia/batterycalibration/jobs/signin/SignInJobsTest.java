package com.syvatia.batterycalibration.jobs.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import com.syvatia.batterycalibration.jobs.JobsSupport;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.auth.buyAdFree.BuyAdFreeFragment;
import com.syvatia.batterycalibration.ui.auth.login.LoginFragment;
import com.syvatia.batterycalibration.ui.auth.registration.RegistrationFragment;
import com.syvatia.batterycalibration.ui.auth.resetpassword.ResetPasswordFragment;
import com.syvatia.batterycalibration.ui.auth.summary.SummaryFragment;
import com.syvatia.batterycalibration.ui.main.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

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
public class SignInJobsTest extends JobsSupport {

    //region sign-in choice

    @Test
    public void signInChoiceOpensLoginAndRegistration() {
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_in));
        assertTrue(shownScreen(activity) instanceof LoginFragment);

        activity.onBackPressed();
        idleLooper();
        assertTrue(shownScreen(activity) instanceof SummaryFragment);
        tap(activity, activity.getString(R.string.auth_sign_up));
        assertTrue(shownScreen(activity) instanceof RegistrationFragment);
    }

    @Test
    public void signInChoiceAskedForByAFunctionSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class)
                .putExtra("login clicked", false);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        idleLooper();
        List<String> texts = texts(shownScreen(activity).getView());
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.login_to_use_function)));
        assertFalse(texts.contains(activity.getString(R.string.tutorial_auth_description)));
    }

    //endregion

    //region email login

    @Test
    public void emailLoginStoresUserAndTokenThenOffersTheAdFreeChoice() throws Exception {
        registerOnServer("Ann", "ann@example.com", "secret1");
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_in));

        logIn(activity, "ann@example.com", "secret1");
        waitFor(() -> shownScreen(activity) instanceof BuyAdFreeFragment, "the ad-free choice");

        String token = ApiConstants.getToken();
        assertFalse(token.isEmpty());
        // The stored token is the one later calls send: MainActivity refreshes it on start.
        waitForUserInDrawer(seeAdsAndOpenMain(activity), "ann@example.com");
        waitFor(() -> !ApiConstants.getToken().equals(token), "the refreshed token");
        assertFalse(ApiConstants.getToken().isEmpty());
    }

    @Test
    public void loginAskedForLaterReturnsToTheScreen() throws Exception {
        registerOnServer("Ben", "ben@example.com", "secret2");
        PersistenceHelper.savePreference(PersistenceConstants.FIRST_RUN, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class)
                .putExtra("login clicked", true);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        idleLooper();
        tap(activity, activity.getString(R.string.auth_sign_in));

        logIn(activity, "ben@example.com", "secret2");
        waitFor(activity::isFinishing, "the sign-in screens to close");
        assertFalse(ApiConstants.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheLoginErrorAndStoresNothing() throws Exception {
        registerOnServer("Cid", "cid@example.com", "secret3");
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_in));

        logIn(activity, "cid@example.com", "wrong-password");
        String failed = activity.getString(R.string.login_failed);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(failed), "the login error");
        assertTrue(shownScreen(activity) instanceof LoginFragment);
        assertEquals("", ApiConstants.getToken());
    }

    @Test
    public void aLoginAnswerAfterLeavingTheScreenIsDropped() throws Exception {
        registerOnServer("Gus", "gus@example.com", "secret9");
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_in));
        View login = shownScreen(activity).getView();
        field(login, R.id.text_view_email).setText("gus@example.com");
        field(login, R.id.edit_text_password).setText("wrong-password");

        press(activity, activity.getString(R.string.auth_sign_in));
        goBackAtOnce(activity);
        settle();
        assertTrue(shownScreen(activity) instanceof SummaryFragment);
        assertEquals("", ApiConstants.getToken());
    }

    @Test
    public void emptyOrMalformedFieldsAreMarkedAndNothingIsSent() throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_in));
        View login = shownScreen(activity).getView();

        logIn(activity, "not-an-email", "");
        Thread.sleep(200);
        idleLooper();
        assertEquals(activity.getString(R.string.auth_field_invalid), field(login, R.id.text_view_email).getError());
        assertEquals(activity.getString(R.string.auth_password_invalid), field(login, R.id.edit_text_password).getError());
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.login_all_fields_must_be_filled)));
        assertFalse(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.login_failed)));
        assertTrue(shownScreen(activity) instanceof LoginFragment);
    }

    //endregion

    //region Facebook login

    @Test
    public void facebookLoginSignsInOnTheServer() throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        logInWithFacebook(activity, "fb-4711");

        waitFor(() -> shownScreen(activity) instanceof BuyAdFreeFragment, "the ad-free choice");
        assertFalse(ApiConstants.getToken().isEmpty());
        waitForUserInDrawer(seeAdsAndOpenMain(activity), "fb-4711@facebook.social");
    }

    //endregion

    //region registration

    @Test
    public void registrationRegistersAndLogsIn() throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_up));
        fillRegistration(activity, "Dora", "dora@example.com", "secret4", "secret4");

        waitFor(() -> shownScreen(activity) instanceof BuyAdFreeFragment, "the ad-free choice");
        assertFalse(ApiConstants.getToken().isEmpty());
        waitForUserInDrawer(seeAdsAndOpenMain(activity), "dora@example.com");
        assertEquals(200, postStatus("auth/login", "{\"email\":\"dora@example.com\",\"password\":\"secret4\"}"));
    }

    @Test
    public void registrationRefusesAMismatchedConfirmationAndAnInvalidEmail() throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_up));
        View form = shownScreen(activity).getView();

        fillRegistration(activity, "Eve", "eve@example", "secret5", "secret6");
        Thread.sleep(200);
        idleLooper();
        assertEquals(activity.getString(R.string.auth_field_invalid), field(form, R.id.text_view_email).getError());
        assertEquals(activity.getString(R.string.auth_password_confirm_error),
                field(form, R.id.edit_text_password_confirmation).getError());
        assertTrue(shownScreen(activity) instanceof RegistrationFragment);
        assertEquals(401, postStatus("auth/login", "{\"email\":\"eve@example\",\"password\":\"secret5\"}"));
    }

    @Test
    public void registrationWithATakenEmailShowsTheServersError() throws Exception {
        registerOnServer("Fay", "fay@example.com", "secret7");
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_up));
        fillRegistration(activity, "Fay", "fay@example.com", "secret8", "secret8");

        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("The email has already been taken."),
                "the server's error");
        assertTrue(shownScreen(activity) instanceof RegistrationFragment);
        assertEquals("", ApiConstants.getToken());
    }

    @Test
    public void aRegistrationAnswerAfterLeavingTheScreenIsDropped() throws Exception {
        registerOnServer("Hal", "hal@example.com", "secret10");
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_up));
        fillRegistrationFields(activity, "Hal", "hal@example.com", "secret10", "secret10");

        press(activity, activity.getString(R.string.auth_sign_up));
        goBackAtOnce(activity);
        settle();
        assertTrue(shownScreen(activity) instanceof SummaryFragment);
        assertEquals("", ApiConstants.getToken());
    }

    @Test
    public void aRefusedRegistrationWithoutAnErrorTextShowsTheGeneralError() throws Exception {
        // a server that answers "too many requests" with neither a reason nor a body
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(429, -1);
            exchange.close();
        });
        busy.start();
        try {
            System.setProperty(AppModule.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + busy.getAddress().getPort() + "/api/");
            AuthenticationActivity activity = openSignInFromLauncher();
            tap(activity, activity.getString(R.string.auth_sign_up));
            fillRegistration(activity, "Ida", "ida@example.com", "secret11", "secret11");

            String failed = activity.getString(R.string.auth_register_failed);
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failed), "the general error");
            assertTrue(shownScreen(activity) instanceof RegistrationFragment);
        } finally {
            busy.stop(0);
        }
    }

    //endregion

    //region reset password

    @Test
    public void resetPasswordReturnsToLogin() {
        AuthenticationActivity activity = openSignInFromLauncher();
        tap(activity, activity.getString(R.string.auth_sign_in));
        tap(activity, activity.getString(R.string.auth_reset_password_forgotten_password));
        assertTrue(shownScreen(activity) instanceof ResetPasswordFragment);

        shownScreen(activity).getView().findViewById(R.id.button_reset_password).performClick();
        idleLooper();
        assertTrue(shownScreen(activity) instanceof LoginFragment);
    }

    //endregion

    //region first-run ad-free choice

    @Test
    public void buyingAdFreeIsUnpaidAndGrantsNothing() throws Exception {
        AuthenticationActivity activity = reachAdFreeChoice("fb-buy");
        tap(activity, activity.getString(R.string.home_upgrade_to_premium));

        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.AFTER_INITIAL_BUY, false));
        assertTrue(shownScreen(activity) instanceof BuyAdFreeFragment);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCompletedRemoveAdsPurchaseMakesTheAppAdFree() throws Exception {
        AuthenticationActivity activity = reachAdFreeChoice("fb-paid");
        tap(activity, activity.getString(R.string.home_upgrade_to_premium));
        BillingClient.setPurchaseForTest(activity, AuthenticationActivity.SKU_AD_REMOVE, BillingClient.SkuType.INAPP);
        idleLooper();

        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));
        assertMainScreenOpened(activity);
    }

    @Test
    public void acceptingLuminatiMakesTheAppAdFree() throws Exception {
        AuthenticationActivity activity = reachAdFreeChoice("fb-luminati");
        tap(activity, activity.getString(R.string.buy_ad_free_use_luminati));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleLooper();

        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.IS_LUMINATI_ON, false));
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.AFTER_INITIAL_BUY, false));
        assertMainScreenOpened(activity);
    }

    @Test
    public void seeingAdsOpensTheMainScreen() throws Exception {
        AuthenticationActivity activity = reachAdFreeChoice("fb-ads");
        tap(activity, activity.getString(R.string.buy_ad_free_see_ads));

        assertFalse(PersistenceHelper.loadPreference(PersistenceConstants.IS_AD_FREE, false));
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.AFTER_INITIAL_BUY, false));
        assertMainScreenOpened(activity);
    }

    @Test
    public void consentAnsweredAtStartLetsALaterSignInReturnToTheMainScreen() throws Exception {
        // a phone with a German SIM, so in the EEA: the consent form shows at start
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        MainActivity main = launch("");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();

        View header = main.getNavigationView().getHeaderView(0);
        waitFor(header::hasOnClickListeners, "the drawer's sign-in invitation");
        header.performClick();
        Intent signIn = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, signIn).setup().get();
        logInWithFacebook(activity, "fb-later");
        waitFor(activity::isFinishing, "the sign-in screens to close");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    //endregion

    private static AuthenticationActivity openSignInFromLauncher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        idleLooper();
        assertTrue(shownScreen(activity) instanceof SummaryFragment);
        return activity;
    }

    private static AuthenticationActivity reachAdFreeChoice(String facebookUserId) throws Exception {
        AuthenticationActivity activity = openSignInFromLauncher();
        logInWithFacebook(activity, facebookUserId);
        waitFor(() -> shownScreen(activity) instanceof BuyAdFreeFragment, "the ad-free choice");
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
        View login = shownScreen(activity).getView();
        field(login, R.id.text_view_email).setText(email);
        field(login, R.id.edit_text_password).setText(password);
        tap(activity, activity.getString(R.string.auth_sign_in));
    }

    private static void fillRegistration(AuthenticationActivity activity, String name, String email,
                                         String password, String confirmation) {
        fillRegistrationFields(activity, name, email, password, confirmation);
        tap(activity, activity.getString(R.string.auth_sign_up));
    }

    private static void fillRegistrationFields(AuthenticationActivity activity, String name, String email,
                                               String password, String confirmation) {
        View form = shownScreen(activity).getView();
        field(form, R.id.text_view_user).setText(name);
        field(form, R.id.text_view_email).setText(email);
        field(form, R.id.edit_text_password).setText(password);
        field(form, R.id.edit_text_password_confirmation).setText(confirmation);
    }

    private static void assertMainScreenOpened(AuthenticationActivity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static EditText field(View root, int id) {
        return root.findViewById(id);
    }

    private static MainActivity seeAdsAndOpenMain(AuthenticationActivity activity) {
        tap(activity, activity.getString(R.string.buy_ad_free_see_ads));
        return Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(activity).getNextStartedActivity())
                .setup().get();
    }

    /** The drawer header shows the user the app keeps in Room, once a token is stored. */
    private static void waitForUserInDrawer(MainActivity main, String email) {
        TextView header = main.getNavigationView().getHeaderView(0).findViewById(R.id.nav_header_email);
        waitFor(() -> email.equals(header.getText().toString()), "the user from Room in the drawer");
    }

    private static void registerOnServer(String name, String email, String password) throws Exception {
        assertEquals(201, postStatus("auth/register",
                "{\"name\":\"" + name + "\",\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"));
    }
}

package com.syvatia.batterycalibration.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.di.AppModule;
import com.syvatia.batterycalibration.jobs.JobsSupport;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.games.GameFragment;
import com.syvatia.batterycalibration.ui.main.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Achievements, documents, games, collaborate: the server's lists from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest extends JobsSupport {

    private static RecyclerView list(MainActivity activity, int listId) throws InterruptedException {
        RecyclerView list = shownScreen(activity).getView().findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && !list.getAdapter().getClass().getName().contains("Shimmer"));
        return list;
    }

    @Test
    public void achievementsWithoutALoginOpenTheSignInForResult123() {
        MainActivity activity = launch("");
        openDrawerItem(activity, R.id.nav_achievements);
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(123, signIn.requestCode);
    }

    @Test
    public void achievementsShowTheServersListAndTheSecretOnes() throws Exception {
        MainActivity activity = launch(loggedInToken(server));
        openDrawerItem(activity, R.id.nav_achievements);
        // four from the server, five secret ones kept in the app
        RecyclerView list = list(activity, R.id.achievements_recycler);
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void aDocumentOpensItsLinkAndUnlocksItsAchievementWhenLoggedIn() throws Exception {
        String token = loggedInToken(server);
        MainActivity activity = launch(token);
        openDrawerItem(activity, R.id.nav_documents);
        RecyclerView list = list(activity, R.id.documents_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        Shadows.shadowOf(activity).clearNextStartedActivities();

        tapFirstRow(list);
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("documents/en/battery-care.pdf"));
        settle();
        assertTrue(unlocked(server, ApiConstants.getToken(), "UserDownloadedADocument"));
    }

    @Test
    public void aDocumentWithoutALoginOpensTheSignIn() throws Exception {
        MainActivity activity = launch("");
        openDrawerItem(activity, R.id.nav_documents);
        tapFirstRow(list(activity, R.id.documents_recycler));
        ShadowActivity.IntentForResult signIn = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(123, signIn.requestCode);
    }

    @Test
    public void aGameFromTheServersListOpensInTheGameView() throws Exception {
        MainActivity activity = launch("");
        openDrawerItem(activity, R.id.nav_games);
        RecyclerView list = list(activity, R.id.games_recycler);
        assertEquals(3, list.getAdapter().getItemCount());

        tapFirstRow(list);
        assertTrue(shownScreen(activity) instanceof GameFragment);
        android.webkit.WebView game = findWebView(shownScreen(activity).getView());
        assertTrue(Shadows.shadowOf(game).getLastLoadedUrl(), Shadows.shadowOf(game).getLastLoadedUrl().endsWith("games/stack/index.html"));

        // turning the phone makes the system recreate the screen, which loads the same game
        MainActivity turned = controller.recreate().get();
        idleLooper();
        assertTrue(shownScreen(turned) instanceof GameFragment);
        android.webkit.WebView again = findWebView(shownScreen(turned).getView());
        assertTrue(Shadows.shadowOf(again).getLastLoadedUrl(), Shadows.shadowOf(again).getLastLoadedUrl().endsWith("games/stack/index.html"));
    }

    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void applyingToAPositionMarksItJoinedOnTheServerAndInRoom() throws Exception {
        String token = loggedInToken(server);
        MainActivity activity = launch(token);
        openDrawerItem(activity, R.id.nav_collaborate);
        RecyclerView list = list(activity, R.id.positions_recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        tapFirstRow(list);
        settle();
        assertTrue(get(server, "positions/status", ApiConstants.getToken()).getAsJsonArray("data").get(0).getAsJsonObject().get("joined").getAsBoolean());
        SQLiteDatabase database = SQLiteDatabase.openDatabase(activity.getDatabasePath("batterycalibration.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor joined = database.rawQuery("SELECT joined FROM positions WHERE id = ?", new String[]{"1"})) {
            assertTrue(joined.moveToFirst());
            assertEquals(1, joined.getInt(0));
        }
        database.close();
    }

    @Test
    public void anApplicationThatFailsAfterLeavingCollaborateIsDropped() throws Exception {
        MainActivity activity = launch(loggedInToken(server));
        openDrawerItem(activity, R.id.nav_collaborate);
        RecyclerView list = list(activity, R.id.positions_recycler);
        server.stop();
        try {
            pressFirstRow(list);
            goBackAtOnce(activity);
            settle();
            assertTrue(shownScreen(activity) instanceof HomeFragment);
        } finally {
            startServer();
        }
    }

    @Test
    public void eachListScreenShowsTheNetworkErrorWhenTheServerIsDown() throws Exception {
        System.setProperty(AppModule.API_BASE_URL_PROPERTY, closedServerUrl());
        MainActivity activity = launch("");
        int[] items = {R.id.nav_documents, R.id.nav_games, R.id.nav_collaborate};
        for (int item : items) {
            openDrawerItem(activity, item);
            View error = shownScreen(activity).getView().findViewById(R.id.network_error_screen);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, error.getVisibility());
        }
    }

    @Test
    public void achievementsShowOnlyTheSecretOnesWhenTheServerIsDown() throws Exception {
        System.setProperty(AppModule.API_BASE_URL_PROPERTY, closedServerUrl());
        MainActivity activity = launch("token");
        openDrawerItem(activity, R.id.nav_achievements);
        assertEquals(5, list(activity, R.id.achievements_recycler).getAdapter().getItemCount());
    }
}

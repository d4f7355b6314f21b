package com.syvatia.batterycalibration.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.databinding.FragmentRankingBinding;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.ranking.RankingAdapter;
import com.syvatia.batterycalibration.ui.main.ranking.RankingFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The top list with this phone's row marked, and sharing it as a picture. */
@RunWith(RobolectricTestRunner.class)
public class RankingJobTest extends HealthJobsSupport {

    private static RecyclerView openRanking(MainActivity activity) {
        activity.getNavigationView().getMenu().performIdentifierAction(R.id.nav_battery_health, 0);
        idleLooper();
        tap(activity, activity.getString(R.string.measurement_ranking));
        assertTrue(shownScreen(activity) instanceof RankingFragment);
        RecyclerView list = shownScreen(activity).getView().findViewById(R.id.toplist_recycler);
        waitFor(() -> list.getAdapter() instanceof RankingAdapter && list.getAdapter().getItemCount() > 0, "the top list");
        layOut(activity);
        return list;
    }

    @Test
    public void topListMarksThisPhoneAndShareSendsThePictureOnceStorageIsAllowed() throws Exception {
        for (int i = 1; i <= 6; i++) {
            otherPhoneMeasured("phone-" + i, "Phone " + i, 1600 - 100 * i);
        }
        MainActivity activity = launchRegistered();
        measured(androidId(), 1050);
        RecyclerView list = openRanking(activity);

        // the top three, then the better neighbour, this phone and the worse one
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean mine = ((ViewFlipper) row.findViewById(R.id.main_view_flipper)).getDisplayedChild() == 1;
            rows.add(mine ? "mine " + text(row, R.id.my_device_position) + " " + text(row, R.id.my_device_points)
                    : text(row, R.id.other_device_position) + " " + text(row, R.id.other_device_name));
        }
        assertEquals(asList("1. Phone 1", "2. Phone 2", "3. Phone 3", "5. Phone 5", "mine 6. 1050", "7. Phone 6"), rows);

        View share = shownScreen(activity).getView().findViewById(R.id.facebook_share_button);
        share.performClick();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), asList(request.requestedPermissions));
        // the system's permission prompt opens, nothing is shared yet
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());

        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idleLooper();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(picture.getName(), picture.getName().matches("ranking_[0-9_]+\\.png"));
        assertTrue(picture.getParentFile().getPath().endsWith("Screenshots/BatteryCertificate"));
        assertTrue(picture.length() > 0);
    }

    @Test
    public void withTheServerUnreachableTheRankingShowsNoRowsAndNoShare() throws Exception {
        MainActivity activity = launchLoggedIn(closedServerUrl());
        activity.getNavigationView().getMenu().performIdentifierAction(R.id.nav_battery_health, 0);
        idleLooper();
        tap(activity, activity.getString(R.string.measurement_ranking));
        View screen = shownScreen(activity).getView();
        FragmentRankingBinding binding = DataBindingUtil.getBinding(screen);
        waitFor(() -> binding.getToplistResource() != null
                && ((Resource<?>) binding.getToplistResource()).status == Status.ERROR, "the error");
        RecyclerView list = screen.findViewById(R.id.toplist_recycler);
        assertTrue(list.getAdapter() instanceof RankingAdapter);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.facebook_share_button).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

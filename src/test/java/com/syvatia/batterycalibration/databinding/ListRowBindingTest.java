package com.syvatia.batterycalibration.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.models.position.Position;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Binds list rows the way the app's mapper does (the Impl built on the inflated, tagged layout):
 * the app-level mapper that DataBindingUtil loads stays out of the build until every binding class
 * compiles.
 */
@RunWith(RobolectricTestRunner.class)
// the app's manifest and resources, with a plain Application until App itself is in the build
@Config(application = Application.class)
public class ListRowBindingTest {

    private static View inflate(int layout) {
        Application app = RuntimeEnvironment.getApplication();
        // With no parent the inflater returns the layout's own root, and the theme wrapper
        // resolves its theme attributes.
        return LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppThemeDefault)).inflate(layout, null, false);
    }

    @Test
    public void healthLogRowShowsTheLogsDateAndScore() {
        View root = inflate(R.layout.row_health_log);
        // The Impl is built directly on the inflated root with no DataBindingComponent.
        RowHealthLogBinding binding = new RowHealthLogBindingImpl(null, root);

        binding.setLog(new HealthLogItem("2019-03-04", 1875));
        // Bindings stay pending until they are executed; without this call the text views keep
        // their inflated text.
        binding.executePendingBindings();

        ViewGroup row = (ViewGroup) binding.getRoot();
        assertEquals("2019-03-04", ((TextView) row.getChildAt(0)).getText().toString());
        // The int score 1875 is shown as its decimal text.
        assertEquals("1875", ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void positionCardShowsThePositionAndJoinsItsTeamById() {
        View root = inflate(R.layout.item_position_card);
        ItemPositionCardBinding binding = new ItemPositionCardBindingImpl(null, root);
        Position position = new Position();
        position.setId(7);
        position.setName("Tester");
        position.setDescription("Tries the app on new phones");
        List<Integer> joined = new ArrayList<>();

        binding.setPosition(position);
        // The listener is called with the position's id, which the list collects.
        binding.setClickListener(joined::add);
        binding.executePendingBindings();

        // The card is the root's first child, and its title, description and button are found by
        // index, so reordering the layout breaks these checks.
        ViewGroup card = (ViewGroup) ((ViewGroup) binding.getRoot()).getChildAt(0);
        assertEquals("Tester", ((TextView) card.getChildAt(0)).getText().toString());
        assertEquals("Tries the app on new phones", ((TextView) card.getChildAt(1)).getText().toString());
        card.getChildAt(2).performClick();
        assertEquals(1, joined.size());
        // One click joins exactly once, with id 7.
        assertEquals(7, (int) joined.get(0));
    }
}

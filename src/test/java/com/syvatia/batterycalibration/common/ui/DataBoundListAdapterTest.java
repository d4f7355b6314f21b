package com.syvatia.batterycalibration.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.model.ListBindingAdapter;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogAdapter;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBoundListAdapterTest {

    @Test
    public void aListResourceBoundToTheRecyclerReplacesItsRowsAndLoadingKeepsThem() {
        Application app = RuntimeEnvironment.getApplication();
        // The recycler's context carries the app theme, so rows inflated from it can resolve the
        // theme attributes their layouts use.
        RecyclerView recycler = new RecyclerView(new ContextThemeWrapper(app, R.style.AppThemeDefault));
        // Without a layout manager a RecyclerView lays out no children, and getChildAt(0) below
        // would be null.
        recycler.setLayoutManager(new LinearLayoutManager(app));
        HealthLogAdapter adapter = new HealthLogAdapter();
        recycler.setAdapter(adapter);

        ListBindingAdapter.setResource(recycler, Resource.success(Arrays.asList(
                new HealthLogItem("03-01", 1800), new HealthLogItem("03-02", 1750))));
        // The update shares one item (03-02) with the first list. Afterwards the rows are exactly
        // these three, so the first row is 03-02, not 03-01.
        List<HealthLogItem> update = Arrays.asList(new HealthLogItem("03-02", 1750), new HealthLogItem("03-03", 1700),
                new HealthLogItem("03-04", 1690));
        ListBindingAdapter.setResource(recycler, Resource.success(update));
        // Loading with null data must keep the last successful rows: the count stays 3, not 0.
        ListBindingAdapter.setResource(recycler, Resource.<List<HealthLogItem>>loading(null));
        assertEquals(3, adapter.getItemCount());

        // Nothing lays the recycler out on its own here. Measuring and laying it out at 480x800
        // makes it create and bind its visible rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        ViewGroup firstRow = (ViewGroup) recycler.getChildAt(0);
        assertEquals("03-02", ((TextView) firstRow.getChildAt(0)).getText().toString());
        assertEquals("1750", ((TextView) firstRow.getChildAt(1)).getText().toString());

        // addItems appends, so 3 rows plus 1 give 4.
        adapter.addItems(Arrays.asList(new HealthLogItem("03-05", 1680)));
        assertEquals(4, adapter.getItemCount());
    }
}

package com.syvatia.batterycalibration.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.model.ListBindingAdapter;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.databinding.RowHealthLogBinding;
import com.syvatia.batterycalibration.databinding.RowHealthLogBindingImpl;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the app's manifest and resources, with a plain Application until App itself is in the build
@Config(application = Application.class)
public class DataBoundListAdapterTest {

    /**
     * Builds its rows on the tagged layout directly: the app-level mapper DataBindingUtil loads is
     * not in the build yet.
     */
    private static class LogAdapter extends DataBoundListAdapter<HealthLogItem, RowHealthLogBinding> {
        @Override
        protected RowHealthLogBinding createBinding(ViewGroup parent) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_health_log, parent, false);
            return new RowHealthLogBindingImpl(null, root);
        }

        @Override
        protected void bind(RowHealthLogBinding binding, HealthLogItem item) {
            binding.setLog(item);
        }
    }

    @Test
    public void aListResourceBoundToTheRecyclerReplacesItsRowsAndLoadingKeepsThem() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView recycler = new RecyclerView(new ContextThemeWrapper(app, R.style.AppThemeDefault));
        recycler.setLayoutManager(new LinearLayoutManager(app));
        LogAdapter adapter = new LogAdapter();
        recycler.setAdapter(adapter);

        ListBindingAdapter.setResource(recycler, Resource.success(Arrays.asList(
                new HealthLogItem("03-01", 1800), new HealthLogItem("03-02", 1750))));
        List<HealthLogItem> update = Arrays.asList(new HealthLogItem("03-02", 1750), new HealthLogItem("03-03", 1700),
                new HealthLogItem("03-04", 1690));
        ListBindingAdapter.setResource(recycler, Resource.success(update));
        ListBindingAdapter.setResource(recycler, Resource.<List<HealthLogItem>>loading(null));
        assertEquals(3, adapter.getItemCount());

        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        ViewGroup firstRow = (ViewGroup) recycler.getChildAt(0);
        assertEquals("03-02", ((TextView) firstRow.getChildAt(0)).getText().toString());
        assertEquals("1750", ((TextView) firstRow.getChildAt(1)).getText().toString());

        adapter.addItems(Arrays.asList(new HealthLogItem("03-05", 1680)));
        assertEquals(4, adapter.getItemCount());
    }
}

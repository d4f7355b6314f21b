/*
 * Renders ranking rows through data binding, with each row holding a view flipper that shows child
 * 1 for the device's own rank and child 0 for every other entry. Each inflated row receives the
 * injected click listener. A flag set through setHealthCheckButtonVisible is read at bind time to
 * show or hide the own-rank row's health-check button, and the fragment clears it while it renders
 * a screenshot. Both diff hooks compare items with equals, so identity and content checks give the
 * same answer.
 */
package com.syvatia.batterycalibration.ui.main.ranking;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.ui.DataBoundListAdapter;
import com.syvatia.batterycalibration.databinding.ItemRankingBinding;
import com.syvatia.batterycalibration.models.toplist.TopListItemType;
import com.syvatia.batterycalibration.models.toplist.ToplistItem;
import com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingItemClickListener;

import java.util.Objects;

import javax.inject.Inject;

public class RankingAdapter extends DataBoundListAdapter<ToplistItem, ItemRankingBinding> {

    private RankingItemClickListener clickListener;
    /**
     * Read only in bind, so a change reaches a row only when that row is bound again.
     */
    private boolean isHealthCheckButtonVisible = true;
    private ItemRankingBinding binding;

    @Inject
    public RankingAdapter(RankingItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Inflates item_ranking without attaching it to the parent, because RecyclerView attaches rows
     * itself, and hands the shared click listener to the binding.
     */
    protected ItemRankingBinding inflateBinding(ViewGroup parent) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_ranking, parent, false);
        binding.setClickListener(clickListener);
        return binding;
    }

    @Override
    protected void bind(ItemRankingBinding binding, ToplistItem item) {

        if (item.getToplistItemType() == TopListItemType.MY_RANK) {
            binding.mainViewFlipper.setDisplayedChild(1);
            // Positions get a trailing dot, so 7 is shown as "7.".
            binding.myDevicePosition.setText(Integer.toString(item.getPosition()) + ".");
            binding.myDeviceName.setText(item.getName());
            binding.myDevicePoints.setText(Integer.toString(item.getPoints()));

            // Set in both directions because a recycled row keeps whatever visibility it was last
            // given.
            if (isHealthCheckButtonVisible) {
                binding.startHealthCheckButton.setVisibility(View.VISIBLE);
            } else {
                binding.startHealthCheckButton.setVisibility(View.GONE);
            }
        } else {
            // The extra line appears only under the TOP entry at position 3. A TOP row at position
            // 4, or a non-TOP row at position 3, hides it.
            if (item.getToplistItemType() == TopListItemType.TOP && item.getPosition() == 3) {
                binding.extraLine.setVisibility(View.VISIBLE);
            } else {
                binding.extraLine.setVisibility(View.GONE);
            }
            binding.mainViewFlipper.setDisplayedChild(0);
            binding.otherDevicePosition.setText(Integer.toString(item.getPosition()) + ".");
            binding.otherDeviceName.setText(item.getName());
            binding.otherDevicePoints.setText(Integer.toString(item.getPoints()));
        }

    }

    @Override
    protected boolean areItemsSame(ToplistItem oldItem, ToplistItem newItem) {
        // Calls equals on oldItem directly, while areContentsSame goes through Objects.equals,
        // which also accepts null arguments.
        return itemEquals(oldItem, newItem);
    }

    protected boolean itemsEqual(ToplistItem lhs, ToplistItem rhs) {
        return Objects.equals(lhs, rhs);
    }

    protected boolean itemEquals(ToplistItem oldItem, ToplistItem newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    protected boolean areContentsSame(ToplistItem oldItem, ToplistItem newItem) {
        return itemsEqual(oldItem, newItem);
    }

    @Override
    protected ItemRankingBinding createBinding(ViewGroup parent) {
        return inflateBinding(parent);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Affects only rows bound after the call, so callers follow it with a rebind such as
     * notifyDataSetChanged.
     */
    public void setHealthCheckButtonVisible(boolean healthCheckButtonVisible) {
        isHealthCheckButtonVisible = healthCheckButtonVisible;
    }
}

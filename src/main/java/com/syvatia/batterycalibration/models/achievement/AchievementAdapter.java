/*
 * Shows each Achievement in an inflated item_achievement row. bindItem sets the achievement on the
 * binding, picks the icon or a lock drawable, then tints the image: primary color when unlocked,
 * grayscale otherwise. Both diff checks compare with Achievement equality. The injected Context
 * supplies the resources for drawables and strings, and the context for the primary-color tint.
 * getSecretElements builds locked placeholder items from string resources.
 */
package com.syvatia.batterycalibration.models.achievement;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.ImageHelper;
import com.syvatia.batterycalibration.common.ui.DataBoundListAdapter;
import com.syvatia.batterycalibration.common.utils.TextUtils;
import com.syvatia.batterycalibration.databinding.ItemAchievementBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public class AchievementAdapter extends DataBoundListAdapter<Achievement, ItemAchievementBinding> {

    private Context context;
    private Resources resources;
    /**
     * Reassigned on every createBinding call, so it holds only the most recently inflated row;
     * bindItem works on its own parameter, not this field.
     */
    private ItemAchievementBinding binding;

    @Inject
    public AchievementAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    @Override
    protected ItemAchievementBinding createBinding(ViewGroup parent) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_achievement,
                parent, false);
        return binding;
    }

    @Override
    protected void bindItem(ItemAchievementBinding binding, Achievement item) {
        binding.setAchievement(item);
        // Without a valid icon text the row shows the lock drawable instead of loading an image.
        if (TextUtils.isTextFieldValid(item.getIcon())) {
            ImageHelper.loadImage(item.getIcon(), binding.achievementImage);
        } else {
            binding.achievementImage.setImageDrawable(resources.getDrawable(R.drawable.ic_lock));
        }
        // Tinting runs after either image choice, so the unlocked or locked styling is applied
        // whether the icon or the lock was set.
        if (item.getUnlocked()) {
            ImageHelper.makeImagePrimaryColor(context, binding.achievementImage);
        } else {
            ImageHelper.makeImageGrayScale(binding.achievementImage);
        }
    }

    /**
     * Identity and content both reduce to equals here, so the two checks always agree for non-null
     * items.
     */
    @Override
    protected boolean areItemsTheSame(Achievement oldItem, Achievement newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    protected boolean areContentsTheSame(Achievement oldItem, Achievement newItem) {
        return Objects.equals(oldItem, newItem);
    }

    /**
     * Each call returns a new list of five identical placeholders, with secret title and
     * description resources, an empty icon and a false last argument.
     */
    public List<Achievement> getSecretElements() {
        List<Achievement> secretElements = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            secretElements.add(new Achievement(resources.getString(R.string.achievement_secret_title),
                    resources.getString(R.string.achievement_secret_description), "", false));
        }
        return secretElements;
    }
}

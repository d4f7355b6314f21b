package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One page per icon of the battery health intro; the page count is the size of the icon list.
 */
public class MeasurePagerAdapter extends PagerAdapter {

	private final List<Drawable> icons;
	private final Context context;

	public MeasurePagerAdapter(List<Drawable> icons, Context context) {
		this.icons = icons;
		this.context = context;
	}

	@Override
	public int getCount() {
		return icons.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// Centred and scaled down only, so an icon larger than the page fits whole and a smaller
		// one keeps its size.
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageDrawable(icons.get(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// instantiateItem returns the added ImageView itself as the page key, so identity is the
		// match.
		return view == object;
	}
}

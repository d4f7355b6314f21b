/*
 * Recycler adapter that inflates one position card per item, binds the Position and the shared
 * click listener into it, and uses equality checks for list diffing.
 */
package com.syvatia.batterycalibration.ui.main.improvements;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.ui.DataBoundListAdapter;
import com.syvatia.batterycalibration.databinding.ItemPositionCardBinding;
import com.syvatia.batterycalibration.models.position.Position;
import com.syvatia.batterycalibration.ui.main.improvements.clickEvent.ImprovementsClickListener;

import java.util.Objects;

import javax.inject.Inject;

public class PositionsAdapter extends DataBoundListAdapter {

	private final ImprovementsClickListener improvementsClickListener;

	@Inject
	public PositionsAdapter(ImprovementsClickListener improvementsClickListener) {
		// The fragment creates this directly, passing its own listener lambda.
		this.improvementsClickListener = improvementsClickListener;
	}

	protected ItemPositionCardBinding inflateBinding(ViewGroup parent) {
		return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_position_card, parent,
									   false);
	}

	@Override
	protected boolean areItemsTheSame(Object oldItem, Object newItem) {
		// Both diff checks reduce to Position.equals, so an item is only matched with an equal
		// one.
		return isSamePosition((Position) oldItem, (Position) newItem);
	}

	@Override
	protected boolean areContentsTheSame(Object oldItem, Object newItem) {
		return isSamePositionObject((Position) oldItem, (Position) newItem);
	}

	protected boolean isSamePositionObject(Position oldItem, Position newItem) {
		// Objects.equals also treats two nulls as equal, while isSamePosition calls equals on
		// oldItem directly.
		return Objects.equals(oldItem, newItem);
	}

	protected boolean isSamePosition(Position oldItem, Position newItem) {
		return oldItem.equals(newItem);
	}

	@Override
	protected ViewDataBinding createBinding(ViewGroup parent) {
		return inflateBinding(parent);
	}

	@Override
	protected void bind(ViewDataBinding viewDataBinding, Object position) {
		// The casts assume createBinding produced this binding type and that every list item is a
		// Position.
		ItemPositionCardBinding itemPositionCardBinding = (ItemPositionCardBinding) viewDataBinding;
		bindPosition(itemPositionCardBinding, (Position) position);
	}

	protected void bindPosition(ItemPositionCardBinding binding, Position position) {
		binding.setPosition(position);
		// Every card gets the same listener instance passed in at construction.
		binding.setClickListener(improvementsClickListener);
	}
}

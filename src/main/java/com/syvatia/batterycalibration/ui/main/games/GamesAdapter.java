/*
 * Binds Game items to item_game rows and hands each click to a StartGameCallback supplied by the
 * caller. The game whose id equals SURPRISE_GAME_ID takes its icon from a local resource id and
 * shows an extra subtitle. Every other game loads its icon through ImageHelper.
 */
package com.syvatia.batterycalibration.ui.main.games;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.ImageHelper;
import com.syvatia.batterycalibration.common.ui.DataBoundListAdapter;
import com.syvatia.batterycalibration.databinding.ItemGameBinding;
import com.syvatia.batterycalibration.models.game.Game;

import java.util.Objects;

import javax.inject.Inject;

public class GamesAdapter extends DataBoundListAdapter<Game, ItemGameBinding> {

  @Inject
  public GamesAdapter() {}

  public interface StartGameCallback {
    void onClick(Game game);
  }

  /**
   * Must be set with setCallback before any row is clicked, because the click lambda reads this
   * field when it runs, not when the row is bound.
   */
  private StartGameCallback callback;

  public void setCallback(StartGameCallback callback) {
    this.callback = callback;
  }

  private ItemGameBinding binding;
  @Override
  protected ItemGameBinding inflateBinding(ViewGroup parent) {
    binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_game, parent, false);
    return binding;
  }

  @Override
  protected void bind(ItemGameBinding binding, Game item) {
    binding.setGame(item);
    if (item.getId() == GamesFragment.SURPRISE_GAME_ID) {
      // Here the icon string holds a numeric resource id, so "123" becomes 123 for
      // setImageResource; a non-numeric string makes parseInt throw NumberFormatException.
      binding.gameIcon.setImageResource(Integer.parseInt(item.getIcon()));
      binding.surpriseGameSubtitle.setVisibility(View.VISIBLE);
    } else {
      ImageHelper.loadImage(item.getIcon(), binding.gameIcon);
      binding.surpriseGameSubtitle.setVisibility(View.GONE);
    }
    // The listener is replaced on each bind, so a recycled row always reports the game it
    // currently shows.
    binding.setClickListener(() -> callback.onClick(item));
  }

  @Override
  protected boolean areItemsTheSame(final Game oldItem, final Game newItem) {
    return oldItem.equals(newItem);
  }

  @Override
  protected boolean areContentsTheSame(final Game oldItem, final Game newItem) {
    return Objects.equals(oldItem, newItem);
  }
}

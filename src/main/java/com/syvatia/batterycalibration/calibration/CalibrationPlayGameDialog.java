package com.syvatia.batterycalibration.calibration;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.ImageHelper;
import com.syvatia.batterycalibration.common.helpers.UIHelper;
import com.syvatia.batterycalibration.databinding.DialogStartGameBinding;
import com.syvatia.batterycalibration.models.game.Game;

import java.util.List;
import java.util.Random;

/**
 * Start play game dialog for after calibration.
 */
public class CalibrationPlayGameDialog {

    // Callback when dialog is closed
    public interface StarGameDialogClosedCallback {
        /**
         * Called when the dialog closes without a game being launched, including when there are no
         * games to show.
         */
        void onNoGameClose();

        /**
         * Receives the link of the chosen game; opening it is left to the implementer.
         */
        void onPlayGame(String url);
    }

    private final Context context; // Context used to build the dialog
    private final StarGameDialogClosedCallback dialogClosedCallback; // Dialog callback when the dialog is
    // closed
    private CalibrationPlayGameDialogViewModel calibrationPlayGameDialogViewModel;
    /**
     * Held only after showDialog accepts a non-empty list, so the random pick and click handlers
     * never see an empty list.
     */
    private List<Game> games;

    // region constructors
    // Constructor
    public CalibrationPlayGameDialog(Context context, StarGameDialogClosedCallback dialogClosedCallback) {
        this.context = context;
        this.dialogClosedCallback = dialogClosedCallback;
    }
    // endregion

    // region private
    // Select a random game to play
    private String getRandomGameUrl() {
        // nextInt throws on zero, which showDialog rules out by returning early on an empty list.
        int randomNumber = new Random().nextInt(games.size());

        return games.get(randomNumber).getLink();
    }

    // The click listeners for the dialog
    private void initDialogClickListener(DialogStartGameBinding dialogStartGameBinding, final AlertDialog dialog) {
        // The position may reach past the list when fewer than three games were supplied, so it is
        // checked before indexing.
        dialogStartGameBinding.setClickListener(position -> {
            // If the user clicked on a game, play it
            if (position < games.size()) {
                dialogClosedCallback.onPlayGame(games.get(position).getLink());
            } else {
                dialogClosedCallback.onNoGameClose();
            }
            // Dismissal happens whether or not a game was played, so a tap on an empty slot
            // closes the dialog and reports that no game was played.
            dialog.dismiss();
        });
    }

    // Set games in the dialog
    private void setDialogGames(List<Game> games, DialogStartGameBinding dialogStartGameBinding) {
        // For each of the first three games set the icon in the dialog
        for (int i = 0; i < games.size(); i++) {
            String imageUrl = "";
            ImageView imageView = null;
            // Only three icon slots exist; games past the third are skipped, so a list of five
            // fills slots 0 to 2 only.
            switch (i) {
                case 0:
                    calibrationPlayGameDialogViewModel.setGame1(games.get(0));
                    imageUrl = games.get(0).getIcon();
                    imageView = dialogStartGameBinding.game1Icon;
                    break;
                case 1:
                    calibrationPlayGameDialogViewModel.setGame2(games.get(1));
                    imageUrl = games.get(1).getIcon();
                    imageView = dialogStartGameBinding.game2Icon;
                    break;
                case 2:
                    calibrationPlayGameDialogViewModel.setGame3(games.get(2));
                    imageUrl = games.get(2).getIcon();
                    imageView = dialogStartGameBinding.game3Icon;
                    break;
                default:
                    continue;
            }

            // Reached only for indices 0 to 2, so imageView is never null here.
            ImageHelper.loadImage(imageUrl, imageView);
        }
    }
    // endregion

    // region public
    // Create and show the dialog
    public void showDialog(List<Game> games) {
        // If there's no game, just close this thing
        if (games == null || games.isEmpty()) {
            dialogClosedCallback.onNoGameClose();

            return;
        }

        // Stored before the buttons and click listeners are wired, since those read this field.
        this.games = games;

        DialogStartGameBinding dialogStartGameBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_start_game, null, false);

        // Setup view model
        calibrationPlayGameDialogViewModel = new CalibrationPlayGameDialogViewModel();
        dialogStartGameBinding.setViewModel(calibrationPlayGameDialogViewModel);

        // Create dialog
        AlertDialog.Builder builder = UIHelper.createDialog(context, context.getString(R.string.calibration_start_game_popup_title), context.getString(R.string.calibration_start_game_popup_message));
        builder.setView(dialogStartGameBinding.getRoot());
        // Not cancelable, so the dialog can close only through a button or a game tap, each of
        // which reports to the callback.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.game_random, (dialog, which) -> dialogClosedCallback.onPlayGame(getRandomGameUrl()));
        builder.setNegativeButton(R.string.game_no_thanks, (dialogInterface, i) -> dialogClosedCallback.onNoGameClose());

        // Must run after the view model is bound to the layout so that its change notifications
        // reach the views.
        setDialogGames(this.games, dialogStartGameBinding);

        final AlertDialog dialog = builder.create();
        // Needs the created dialog so a game tap can dismiss it.
        initDialogClickListener(dialogStartGameBinding, dialog);

        // Show dialog
        dialog.show();
    }
    // endregion
}

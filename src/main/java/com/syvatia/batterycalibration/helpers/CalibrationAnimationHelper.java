/*
 * Animates a calibration row's title, subtitle and icon from their start values to their finish
 * values once the row's progress bar reaches 100. updateData runs all three checks. Each change is
 * skipped when start and finish are equal, or while progress is below 100. Text fades out, changes
 * and fades back in. The icon squashes horizontally, swaps its drawable and widens again. Each
 * half takes 250 ms.
 */
package com.syvatia.batterycalibration.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatia.batterycalibration.calibration.CalibrationRow;
import com.syvatia.batterycalibration.databinding.ItemCalibrationRowBinding;

public class CalibrationAnimationHelper {
    private static final int ANIMATION_DURATION = 500;

    private static void changeIcon(CalibrationRow calibrationRow, ItemCalibrationRowBinding itemCalibrationRowBinding) {
        // Start and finish icons are compared with ==, not equals.
        if (calibrationRow.getIconStart() == calibrationRow.getIconFinish()) {
            return;
        }

        if (itemCalibrationRowBinding.calibrationRowProgressBar.getProgress() < 100) {
            return;
        }

        flipIcon(itemCalibrationRowBinding.calibrationRowIcon, calibrationRow.getIconFinishDrawable());
    }

    private static void changeSubtitle(CalibrationRow calibrationRow, ItemCalibrationRowBinding itemCalibrationRowBinding) {
        if (calibrationRow.getSubtitleStart().equals(calibrationRow.getSubtitleFinish())) {
            return;
        }

        if (itemCalibrationRowBinding.calibrationRowProgressBar.getProgress() < 100) {
            return;
        }

        fadeInOutAndChangeText(itemCalibrationRowBinding.calibrationRowSubtitle, calibrationRow.getSubtitleFinish());
    }

    private static void changeTitle(CalibrationRow calibrationRow, ItemCalibrationRowBinding itemCalibrationRowBinding) {
        if (calibrationRow.getTitleStart().equals(calibrationRow.getTitleFinish())) {
            return;
        }

        if (itemCalibrationRowBinding.calibrationRowProgressBar.getProgress() < 100) {
            return;
        }

        fadeInOutAndChangeText(itemCalibrationRowBinding.calibrationRowTitle, calibrationRow.getTitleFinish());
    }

    /**
     * Alpha is set to 0 first, so an already visible view still restarts the fade from
     * transparent.
     */
    public static void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        view.animate().alpha(1).setDuration(ANIMATION_DURATION);
    }

    private static void fadeInOutAndChangeText(TextView textView, String newText) {
        // The text is swapped while the view is invisible. The second animation clears the
        // listener; otherwise the retained listener would fire again when that animation ends and
        // start another fade.
        textView.animate().alpha(0).setDuration(ANIMATION_DURATION / 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textView.setText(newText);
                textView.animate().alpha(1).setDuration(ANIMATION_DURATION / 2).setListener(null);
            }
        });
    }

    private static void flipIcon(ImageView imageView, Drawable newDrawable) {
        // The drawable is swapped at zero width, so the change looks like a flip. The listener is
        // cleared on the second half for the same reason as in the text fade.
        imageView.animate().scaleX(0).setDuration(ANIMATION_DURATION / 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setImageDrawable(newDrawable);
                imageView.animate().scaleX(1).setDuration(ANIMATION_DURATION / 2).setListener(null);
            }
        });
    }

    public static void updateData(CalibrationRow calibrationRow, ItemCalibrationRowBinding itemCalibrationRowBinding) {
        changeTitle(calibrationRow, itemCalibrationRowBinding);
        changeSubtitle(calibrationRow, itemCalibrationRowBinding);
        changeIcon(calibrationRow, itemCalibrationRowBinding);
    }
}

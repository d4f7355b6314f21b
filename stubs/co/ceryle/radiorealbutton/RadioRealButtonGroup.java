package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for RadioRealButton's group (co.ceryle:RadioRealButton, not served by any registry): a
 * row of RadioRealButtons of which one is selected. Tapping a button or setPosition selects it and
 * tells the listener; with deselection on, tapping the selected button clears the selection.
 */
public class RadioRealButtonGroup extends LinearLayout {
    private int position = -1;
    private boolean deselection = true;
    private OnPositionChangedListener onPositionChangedListener;

    public interface OnPositionChangedListener {
        void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition);
    }

    public RadioRealButtonGroup(Context context) {
        this(context, null);
    }

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RadioRealButton) {
            child.setOnClickListener(v -> {
                int tapped = buttonIndex(v);
                setPosition(tapped == position && deselection ? -1 : tapped);
            });
            if (position == -1) {
                setPosition(0);
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        int lastPosition = this.position;
        if (position == lastPosition) {
            return;
        }
        this.position = position;
        RadioRealButton selected = null;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioRealButton) {
                child.setSelected(index == position);
                if (index == position) {
                    selected = (RadioRealButton) child;
                }
                index++;
            }
        }
        if (onPositionChangedListener != null) {
            onPositionChangedListener.onPositionChanged(selected, position, lastPosition);
        }
    }

    public void setDeselection(boolean deselection) {
        this.deselection = deselection;
    }

    public void setOnPositionChangedListener(OnPositionChangedListener onPositionChangedListener) {
        this.onPositionChangedListener = onPositionChangedListener;
    }

    private int buttonIndex(View button) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == button) {
                return index;
            }
            if (child instanceof RadioRealButton) {
                index++;
            }
        }
        return -1;
    }
}

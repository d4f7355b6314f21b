package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for RadioRealButton's button (co.ceryle:RadioRealButton, not served by any registry): a
 * text button of a RadioRealButtonGroup; the selected one is drawn in its selected state.
 */
public class RadioRealButton extends TextView {
    public RadioRealButton(Context context) {
        this(context, null);
    }

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}

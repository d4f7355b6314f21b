package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

/**
 * Stand-in for MaterialStyledDialogs (com.github.javiersantos:MaterialStyledDialogs, not served by
 * any registry). The builder shows a material-dialogs MaterialDialog (served) with the given title,
 * description and buttons; with HEADER_WITH_TITLE the title sits on the header colour.
 */
public class MaterialStyledDialog {

    /**
     * Stand-in for MaterialStyledDialog.Builder.
     */
    public static class Builder {
        private final Context context;
        private final MaterialDialog.Builder dialogBuilder;
        private Style style = Style.HEADER_WITH_ICON;
        private int headerColorRes;

        public Builder(Context context) {
            this.context = context;
            dialogBuilder = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(int titleRes) {
            dialogBuilder.title(titleRes);
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            dialogBuilder.content(descriptionRes);
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setPositiveText(int textRes) {
            dialogBuilder.positiveText(textRes);
            return this;
        }

        public Builder setNeutralText(int textRes) {
            dialogBuilder.neutralText(textRes);
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            headerColorRes = colorRes;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            dialogBuilder.onPositive(callback);
            return this;
        }

        public Builder onNeutral(MaterialDialog.SingleButtonCallback callback) {
            dialogBuilder.onNeutral(callback);
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = dialogBuilder.build();
            TextView title = dialog.getTitleView();
            // Only HEADER_WITH_TITLE gets a colour, on the title's parent; HEADER_WITH_ICON shows
            // no header at all, unlike the library, which draws a coloured header.
            if (style == Style.HEADER_WITH_TITLE && headerColorRes != 0 && title != null) {
                View header = title.getParent() instanceof View ? (View) title.getParent() : title;
                header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
            }
            dialog.show();
            return dialog;
        }
    }
}

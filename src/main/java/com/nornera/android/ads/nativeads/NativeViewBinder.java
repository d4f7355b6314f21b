/*
 * Collects the views of a native ad layout and hands them out through getters once they pass
 * validation. Views come either from the individual Builder setters or, when a mapper is set, from
 * ids looked up inside the container. build() runs that lookup first, then isValid(), and throws
 * IllegalArgumentException when validation fails. The resulting binder only stores the references
 * and never changes them.
 */
package com.nornera.android.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.android.ads.private_.ViewValidator;
import com.nornera.android.core.log.DevLogger;

public class NativeViewBinder
{
    private View mContainer;
    private TextView mTitle;
    private TextView mHighlight;
    private TextView mDescription;
    private TextView mCallToAction;
    private TextView mExpirationText;
    private ImageView mImage;
    private ImageView mIcon;

    /**
     * Copies the builder's references as they are, with no checks of its own; build() is the path
     * that runs isValid() before calling this.
     */
    public NativeViewBinder(Builder builder)
    {
        mContainer = builder.container;
        mTitle = builder.title;
        mHighlight = builder.highlight;
        mDescription = builder.description;
        mCallToAction = builder.callToAction;
        mExpirationText = builder.expirationText;
        mImage = builder.image;
        mIcon = builder.icon;
    }

    public View getContainer()
    {
        return mContainer;
    }

    public TextView getTitle()
    {
        return mTitle;
    }

    public TextView getHighlightText()
    {
        return mHighlight;
    }


    public TextView getDescription()
    {
        return mDescription;
    }

    public TextView getCallToAction()
    {
        return mCallToAction;
    }

    public TextView getExpirationText()
    {
        return mExpirationText;
    }

    public ImageView getImage()
    {
        return mImage;
    }

    public ImageView getIcon()
    {
        return mIcon;
    }


    // Builder ================================================================================


    public static class Builder
    {

        private View container;
        private TextView title;
        private TextView description;
        private TextView highlight;
        private TextView callToAction;
        private TextView expirationText;
        private ImageView image;
        private ImageView icon;
        /**
         * When set, build() replaces every subview given through the setters with views looked up
         * by the mapper's ids, so the two ways of supplying views do not combine.
         */
        private NativeAdViewMapper viewMapper;

        public Builder setContainer(View view)
        {
            container = view;
            return this;
        }

        public Builder setTitle(TextView view)
        {
            title = view;
            return this;
        }

        public Builder setDescription(TextView view)
        {
            description = view;
            return this;
        }

        public Builder setHighlight(TextView view)
        {
            highlight = view;
            return this;
        }

        public Builder setCallToAction(TextView view)
        {
            callToAction = view;
            return this;
        }

        public Builder setExpirationText(TextView view)
        {
            expirationText = view;
            return this;
        }

        public Builder setImage(ImageView view)
        {
            image = view;
            return this;
        }

        public Builder setIcon(ImageView view)
        {
            icon = view;
            return this;
        }

        public Builder setMapper(NativeAdViewMapper mapper)
        {
            viewMapper = mapper;
            return this;
        }

        /**
         * Returns true only when the container and title are non-null and ViewValidator.validate
         * accepts each of the seven subviews against the container. The title is passed with false
         * and every other view with true. A missing container or title is logged and ends the
         * check at once, so the subviews are never examined.
         */
        public boolean isValid()
        {
            if (container == null)
            {
                DevLogger.e("The container View cannot be null");

            }
            else if (title == null)
            {
                DevLogger.e("The title TextView cannot be null");
            }
            else
            {
                // Only logged; validation of the subviews still decides the result
                if (image == null && icon == null)
                {
                    DevLogger.e("It is necessary to set either the icon or content image");
                }

                // Short-circuits: once one call returns false, the remaining views are not
                // validated.
                if (ViewValidator.validate(container, title, false)
                        && ViewValidator.validate(container, highlight, true)
                        && ViewValidator.validate(container, description, true)
                        && ViewValidator.validate(container, callToAction, true)
                        && ViewValidator.validate(container, expirationText, true)
                        && ViewValidator.validate(container, image, true)
                        && ViewValidator.validate(container, icon, true))
                {
                    return true;
                }
            }

            return false;
        }

        /**
         * Overwrites all seven subview fields, with null wherever findViewById finds no match for
         * an id. Each cast throws ClassCastException if an id resolves to a view of another type.
         * With no container it does nothing, and isValid() then fails on the null container.
         */
        private void extractViewsFromMapper()
        {
            if (container != null)
            {
                title = (TextView) container.findViewById(viewMapper.getTitleId());
                description = (TextView) container.findViewById(viewMapper.getDescriptionId());
                highlight = (TextView) container.findViewById(viewMapper.getHighlightId());
                callToAction = (TextView) container.findViewById(viewMapper.getCallToActionId());
                expirationText = (TextView) container.findViewById(viewMapper.getExpirationTextId());
                image = (ImageView) container.findViewById(viewMapper.getImageId());
                icon = (ImageView) container.findViewById(viewMapper.getIconId());
            }
        }

        /**
         * The mapper lookup has to happen before isValid(), so that validation sees the views the
         * binder will actually hold.
         */
        public NativeViewBinder build()
        {
            if (viewMapper != null)
            {
                extractViewsFromMapper();
            }

            if (isValid())
            {
                return new NativeViewBinder(this);
            }
            else
            {
                throw new IllegalArgumentException("The container view can't be null and it is necessary to set at least the title label and either the icon or" +
                        " content image. Also, every subview must be a descendent of the container view.");
            }
        }
    }
}

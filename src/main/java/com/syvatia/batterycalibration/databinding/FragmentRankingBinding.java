package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_ranking: the share button, the toolbar image,
 * the root and header the share picture is drawn from, the top list, and the top list resource
 * and click listener variables.
 */
public abstract class FragmentRankingBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.Button facebookShareButton;
    @NonNull
    public final android.widget.ImageView imageViewToolbar;
    /**
     * The subclass passes slot 0 here, so rootLayout is the inflated root itself and covers the
     * whole screen.
     */
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout tableHeader;
    @NonNull
    public final com.cooltechworks.views.shimmer.ShimmerRecyclerView toplistRecycler;
    /**
     * Change this field only through setToplistResource. That marks it dirty, so the next rebind
     * passes it to the list.
     */
    @Bindable
    protected com.syvatia.batterycalibration.common.data.webservice.model.Resource mToplistResource;
    /**
     * The share callback reads this field when clicked, so a new listener applies at the next
     * click without a rebind.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingViewClickListener mClickListener;

    /**
     * The subclass passes these in slot order 1, 3, 0, 4, 2, not in parameter order. Each argument
     * must match its view type.
     */
    protected FragmentRankingBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.Button facebookShareButton
        , android.widget.ImageView imageViewToolbar
        , android.widget.LinearLayout rootLayout
        , android.widget.LinearLayout tableHeader
        , com.cooltechworks.views.shimmer.ShimmerRecyclerView toplistRecycler
        ) {
        super(bindingComponent, root, localFieldCount);
        this.facebookShareButton = facebookShareButton;
        this.imageViewToolbar = imageViewToolbar;
        this.rootLayout = rootLayout;
        this.tableHeader = tableHeader;
        this.toplistRecycler = toplistRecycler;
    }

    /**
     * The implementation must store the resource, mark it dirty and request a rebind, or the list
     * keeps the old resource.
     */
    public abstract void setToplistResource(@Nullable com.syvatia.batterycalibration.common.data.webservice.model.Resource ToplistResource);
    @Nullable
    public com.syvatia.batterycalibration.common.data.webservice.model.Resource getToplistResource() {
        return mToplistResource;
    }

    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingViewClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingViewClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentRankingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRankingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false gives a detached tree; the caller adds the root to
        // its container.
        return android.databinding.DataBindingUtil.<FragmentRankingBinding>inflate(inflater, R.layout.fragment_ranking, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentRankingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRankingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentRankingBinding>inflate(inflater, R.layout.fragment_ranking, root, attachToRoot, bindingComponent);
    }
    public static FragmentRankingBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRankingBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must already be inflated from fragment_ranking, or the cast to this type does
        // not hold.
        return (FragmentRankingBinding)bind(bindingComponent, view, R.layout.fragment_ranking);
    }
}

package com.evbevan.monetization_android.startApp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.evbevan.monetization_android.commonInterfaces.MonetizationAdListener;
import com.evbevan.monetization_android.commonInterfaces.StartAppNativeAdListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.Cover;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.AutoInterstitialPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppMonetization {

    private Context context;
    private StartAppNativeAd startAppNativeAd = null;
    private StartAppAd startAppAd = null;

    public StartAppMonetization(Activity activity, String appId, boolean enableAds, boolean userConsent){
        this.context = activity.getApplicationContext();
        StartAppSDK.init(activity, appId, enableAds);
        StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), userConsent);
    }

    public void createNewNativeAd(Context context){
        this.startAppNativeAd = new StartAppNativeAd(context);
    }

    public void disableAutoInterstitial(){
        StartAppAd.disableAutoInterstitial();
    }

    public void disableSplashAd(){
        StartAppAd.disableSplash();
    }

    public void enableAutoInterstitial(int frequencyBetweenAdsInSeconds, int minActivitiesBeforeFirstAd){
        StartAppAd.enableAutoInterstitial();
        AutoInterstitialPreferences preferences = new AutoInterstitialPreferences();
        preferences.setSecondsBetweenAds(frequencyBetweenAdsInSeconds);
        preferences.setActivitiesBetweenAds(minActivitiesBeforeFirstAd);
        StartAppAd.setAutoInterstitialPreferences(preferences);
    }

    @Deprecated
    public Banner getBanner(Context context){
        return new Banner(context);
    }

    @Deprecated
    public Cover getCover(Context context){
        return new Cover(context);
    }

    @Deprecated
    public Mrec getMrec(Context context){
        return new Mrec(context);
    }

    /**
     * You can change splash ad to any xml layout. To do that, create splash.xml and place it under layout resource folder.
     *
     * @param splashFileResourceId  can be R.layout.splash depending on how you name splash xml file
     * */
    public SplashConfig getSplashConfig(@LayoutRes int splashFileResourceId){
        return new SplashConfig().setTheme(SplashConfig.Theme.USER_DEFINED).setCustomScreen(splashFileResourceId);
    }

    /**
     * If you want edit theme splash ad, use this method to get SplashConfig object.
     * <p>(Under your launch activity in manifest)</p>
     * <p>{@code
     * android:theme="@style/StartAppTheme" <-- think of format
     * }<p/>
     * <p>You can change any values inside that style.</p>
     * <p>When you run app, those changes should be visible.</p>
     * <p>If you use this method, do not edit splash.xml file or splash ad will not be shown.</p>
     * */
    public SplashConfig getSplashConfig(SplashConfig.Theme theme, String appName, @DrawableRes int resIdOfLogoWhichWillBeShown, SplashConfig.Orientation orientation){
        return new SplashConfig()
                .setTheme(theme)
                .setAppName(appName)
                .setLogo(resIdOfLogoWhichWillBeShown)
                .setOrientation(orientation);
    }

    public StartAppAd getStartAppAd(){
        if(startAppAd == null)
            startAppAd = new StartAppAd(context);
        return startAppAd;
    }

    public void loadNativeAd(NativeAdPreferences nativeAdPreferences, final StartAppNativeAdListener startAppNativeAdListener){
        if(startAppNativeAd == null)
            throw new IllegalStateException("StartApp native ad not initialized");
        else{
            startAppNativeAd.loadAd(nativeAdPreferences, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                    startAppNativeAdListener.onAdsLoaded(nativeAds, nativeAds.iterator());
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    startAppNativeAdListener.onAdFailedToLoad();
                }
            });
        }
    }

    public void nativeAdClicked(NativeAdDetails nativeAd){
        if(startAppNativeAd == null)
            throw new IllegalStateException("StartApp native ad not initialized");
        else
            nativeAd.sendClick(startAppNativeAd.getContext());
    }

    public void nativeAppShown(NativeAdDetails nativeAd){
        if(startAppNativeAd == null)
            throw new IllegalStateException("StartApp native ad not initialized");
        else
            nativeAd.sendImpression(startAppNativeAd.getContext());
    }

    public void setBannerListener(Banner banner, final MonetizationAdListener monetizationAdListener){
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                monetizationAdListener.onAdLoaded();
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                monetizationAdListener.onAdFailedToLoad(view);
            }

            @Override
            public void onClick(View view) {
                monetizationAdListener.onAdClicked();
            }
        });
    }

    /**
     * Will automatically show an ad with each exit of the activity in which you call this method.
     * */
    public void showAdOnExit(Context context){
        StartAppAd.onBackPressed(context);
    }

    /**
     * Can show interstitial ad. Note that you do not need callback listener and
     * fail/success sequence. If there is no ad for reason, it will just not show.
     * <p><small>Use your own custom view for this case if you want to avoid trouble.</small></p>
     * */
    public void showInterstitialAd(Context context){
        StartAppAd.showAd(context);
    }

    public void showOfferWall(){
        getStartAppAd().loadAd(StartAppAd.AdMode.OFFERWALL, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                ad.show();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {}
        });
    }

    /** Use this when splash layout has been changed by modifying xml layout file for start-app. */
    public void showSplashAd(Activity activity, Bundle bundle){
        StartAppAd.showSplash(activity, bundle);
    }

    /** Use this when splash layout has not been changed (xml for start-app remained the same) but theme properties has been changed. */
    public void showSplashAd(Activity activity, Bundle bundle, SplashConfig splashConfig){
        StartAppAd.showSplash(activity, bundle, splashConfig);
    }
}

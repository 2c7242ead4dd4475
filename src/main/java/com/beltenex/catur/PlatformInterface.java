/*
 * Platform services the game core calls: ads, sharing, rating, store pages, event logging and
 * purchase. ChessGame calls these only when an implementation was supplied.
 */
package com.beltenex.catur;

public interface PlatformInterface {

    void showInterstitialAds();

    void showVideoAds(VideoAdListener videoAdListener);

    void showBannerAds();

    void hideBannerAds();

    boolean isVideoAdsAvailable();

    void shareApp();

    void showRateDialog(boolean content);

    void showMoreApps();

    void logEvent(String event, String status);

    void logEvent(String event, boolean status);

    void noAds();

    void openIconsOnStore(String url);

    void onInitializationComplete();
}

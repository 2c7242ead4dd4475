/*
 * Callback passed to showVideoAds; onComplete receives a boolean result.
 */
package com.beltenex.catur;

public interface VideoAdListener {

    void onComplete(boolean result);

}

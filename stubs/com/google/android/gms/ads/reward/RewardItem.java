/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registry): the reward of a watched
 * video; never handed out, as no video plays.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

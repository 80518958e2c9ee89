package com.melsavo.renvovo.widget;

import com.melsavo.renvovo.preference.ShopLauncherFragmentActivity;

/**
 * Exists only so the shop opened from a widget can be declared as a separate activity.
 */
public class TaskAffinityShopLauncherFragmentActivity
    extends ShopLauncherFragmentActivity
{
}

/*
 * Declares the one injection entry point that receives a TipsSettingActivity.
 */
package com.fensaren.zenritra.tips.activity;

public interface TipsSettingActivityInjector {
    void inject(TipsSettingActivity tipsSettingActivity);
}

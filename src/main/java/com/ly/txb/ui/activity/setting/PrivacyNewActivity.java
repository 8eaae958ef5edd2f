/*
 * Reuses the settings text page and swaps only the body string, for the privacy policy.
 */
package com.ly.txb.ui.activity.setting;

import com.ly.txb.R;

/**
 * 隐私政策（标题由 "to_title_txt" 传入）
 */
public class PrivacyNewActivity extends SettingNextActivity {

    @Override
    public int contentRes() {
        return R.string.privacy_policy_content;
    }
}

/*
 * Clickable text span that opens the agreement page from the VIP screen and passes the page title
 * in the given bundle.
 */
package app.ui.openvip.links;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ly.txb.R;
import com.ly.txb.ui.activity.openVip.OpenVipActivity;
import com.ly.txb.ui.activity.setting.SettingNextActivity;

public class OpenVipAgreementSpan extends ClickableSpan {

    public final OpenVipActivity activity;
    public final Bundle extras;

    public OpenVipAgreementSpan(OpenVipActivity activity, Bundle extras) {
        super();
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onClick(View widget) {
        // Writes into the caller's bundle, so this key is overwritten on every click.
        extras.putString("to_title_txt", activity.getString(R.string.agreement));
        OpenVipActivity.launchActivity(activity, SettingNextActivity.class, extras);
    }
}

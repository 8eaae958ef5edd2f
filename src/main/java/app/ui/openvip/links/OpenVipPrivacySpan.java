/*
 * Clickable text span that opens the privacy page from the VIP screen and carries the page title
 * in the given bundle.
 */
package app.ui.openvip.links;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ly.txb.R;
import com.ly.txb.ui.activity.openVip.OpenVipActivity;
import com.ly.txb.ui.activity.setting.PrivacyNewActivity;

public class OpenVipPrivacySpan extends ClickableSpan {

    public final OpenVipActivity activity;
    public final Bundle extras;

    public OpenVipPrivacySpan(OpenVipActivity activity, Bundle extras) {
        super();
        this.activity = activity;
        this.extras = extras;

    }

    @Override
    public void onClick(View widget) {
        // Sets the title on the caller's own bundle before launching, so the key is replaced on
        // each click.
        extras.putString("to_title_txt", activity.getString(R.string.privacy_protection));
        OpenVipActivity.launchActivityFromOther(activity, PrivacyNewActivity.class, extras);
    }
}

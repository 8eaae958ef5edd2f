/*
 * Clickable text span that opens the privacy page from the login screen and carries the page title
 * in the given bundle.
 */
package app.ui.login.links;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ly.txb.R;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.setting.PrivacyNewActivity;

public class LoginPrivacySpan extends ClickableSpan {

    public final LoginActivity activity;
    public final Bundle extras;

    public LoginPrivacySpan(LoginActivity activity, Bundle extras) {
        super();
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onClick(View widget) {
        // Sets the title on the caller's own bundle, so the key is replaced on each click.
        extras.putString("to_title_txt", activity.getString(R.string.privacy_protection));
        LoginActivity.navigateTo(activity, PrivacyNewActivity.class, extras);
    }
}

/*
 * Clickable text span that opens the agreement page from the login screen and passes the page
 * title in the given bundle.
 */
package app.ui.login.links;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ly.txb.R;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.setting.SettingNextActivity;

public class LoginAgreementSpan extends ClickableSpan {

    public final LoginActivity activity;
    public final Bundle extras;

    public LoginAgreementSpan(LoginActivity activity, Bundle extras) {
        super();
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public void onClick(View widget) {
        // Mutates the caller's bundle, so this key is rewritten on every click.
        extras.putString("to_title_txt", activity.getString(R.string.agreement));
        LoginActivity.navigateFrom(activity, SettingNextActivity.class, extras);
    }
}

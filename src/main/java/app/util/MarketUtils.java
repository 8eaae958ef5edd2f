package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import app.shared.text.builder.MessageBuilder;

public class MarketUtils {
    public static MarketUtils instance;

    public final boolean isAppInstalled(Context context, String str) {
        PackageInfo packageInfo;
        if (!"".equals(str) && str.length() > 0) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(str, 0);
            } catch (PackageManager.NameNotFoundException unused) {
                packageInfo = null;
            }
            if (packageInfo != null) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final String getMarketPackage(String str) {
        if ("HUAWEI".equals(str)) {
            return "com.huawei.appmarket";
        }
        if ("OPPO".equals(str)) {
            return "com.oppo.market";
        }
        if ("VIVO".equals(str)) {
            return "com.bbk.appstore";
        }
        if ("XIAOMI".equals(str)) {
            return "com.xiaomi.market";
        }
        if ("LENOVO".equals(str)) {
            return "com.lenovo.leos.appstore";
        }
        if ("360".equals(str)) {
            return "com.qihoo.appstore";
        }
        if ("MEIZU".equals(str)) {
            return "com.meizu.mstore";
        }
        if ("HONOR".equals(str)) {
            return "com.huawei.appmarket";
        }
        if ("XIAOLAJIAO".equals(str)) {
            return "com.zhuoyi.market";
        }
        if ("ZTE".equals(str)) {
            return "zte.com.market";
        }
        if ("NUBIA".equals(str)) {
            return "com.nubia.neostore";
        }
        if ("ONEPLUS".equals(str)) {
            return "com.oppo.market";
        }
        if ("MEITU".equals(str)) {
            return "com.android.mobile.appstore";
        }
        if ("SONY".equals(str) || "GOOGLE".equals(str)) {
            return "com.android.vending";
        }
        return "";
    }

    public final void openMarket(Context context, String str, String str2) {
        String str3;
        try {
            Uri parse = Uri.parse("market://details?id=" + str);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.setPackage(str2);
            intent.addFlags(268435456);
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            str3 = "要跳转的应用市场不存在!";
            Log.e("MarketUtils", str3);
        } catch (Exception e) {
            str3 = MessageBuilder.append(e, MessageBuilder.start("其他错误："));
            Log.e("MarketUtils", str3);
        }
    }

    public void openMarketSafely(Context context, String str, String str2) {
        String str3;
        try {
            openMarket(context, str, str2);
        } catch (ActivityNotFoundException unused) {
            str3 = "要跳转的应用市场不存在!";
            Log.e("MarketUtils", str3);
        } catch (Exception e) {
            str3 = MessageBuilder.append(e, MessageBuilder.start("其他错误："));
            Log.e("MarketUtils", str3);
        }
    }
}

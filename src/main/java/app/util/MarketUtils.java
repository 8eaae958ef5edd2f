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

    public final boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        // Empty names return false without a lookup; packageName must not be null, since length()
        // is called on it.
        if (!"".equals(packageName) && packageName.length() > 0) {
            try {
                // Flags of 0 request no extra package details; NameNotFoundException becomes a
                // null result and so false.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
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

    /**
     * Matching is exact and case-sensitive, so callers must pass the brand in upper case. "HONOR"
     * shares the Huawei store, "ONEPLUS" shares the OPPO store, and "SONY" and "GOOGLE" both map
     * to com.android.vending.
     */
    public final String getMarketPackage(String brand) {
        if ("HUAWEI".equals(brand)) {
            return "com.huawei.appmarket";
        }
        if ("OPPO".equals(brand)) {
            return "com.oppo.market";
        }
        if ("VIVO".equals(brand)) {
            return "com.bbk.appstore";
        }
        if ("XIAOMI".equals(brand)) {
            return "com.xiaomi.market";
        }
        if ("LENOVO".equals(brand)) {
            return "com.lenovo.leos.appstore";
        }
        if ("360".equals(brand)) {
            return "com.qihoo.appstore";
        }
        if ("MEIZU".equals(brand)) {
            return "com.meizu.mstore";
        }
        if ("HONOR".equals(brand)) {
            return "com.huawei.appmarket";
        }
        if ("XIAOLAJIAO".equals(brand)) {
            return "com.zhuoyi.market";
        }
        if ("ZTE".equals(brand)) {
            return "zte.com.market";
        }
        if ("NUBIA".equals(brand)) {
            return "com.nubia.neostore";
        }
        if ("ONEPLUS".equals(brand)) {
            return "com.oppo.market";
        }
        if ("MEITU".equals(brand)) {
            return "com.android.mobile.appstore";
        }
        if ("SONY".equals(brand) || "GOOGLE".equals(brand)) {
            return "com.android.vending";
        }
        // An empty string means the brand has no known store.
        return "";
    }

    public final void openMarket(Context context, String appPackage, String marketPackage) {
        String message;
        try {
            Uri parse = Uri.parse("market://details?id=" + appPackage);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            // setPackage limits the intent to that one store, so if the store is not installed,
            // startActivity throws ActivityNotFoundException, which is logged below.
            intent.setPackage(marketPackage);
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            message = "要跳转的应用市场不存在!";
            Log.e("MarketUtils", message);
        } catch (Exception e) {
            // Any other failure is logged with this prefix combined with the exception through
            // MessageBuilder.
            message = MessageBuilder.append(e, MessageBuilder.start("其他错误："));
            Log.e("MarketUtils", message);
        }
    }

    /**
     * Wraps openMarket in the same catch-and-log handling, so no Exception reaches the caller.
     */
    public void openMarketSafely(Context context, String appPackage, String marketPackage) {
        String message;
        try {
            openMarket(context, appPackage, marketPackage);
        } catch (ActivityNotFoundException unused) {
            message = "要跳转的应用市场不存在!";
            Log.e("MarketUtils", message);
        } catch (Exception e) {
            message = MessageBuilder.append(e, MessageBuilder.start("其他错误："));
            Log.e("MarketUtils", message);
        }
    }
}

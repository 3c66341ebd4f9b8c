/*
 * Starts a view intent for this app's own package with a "<scheme>://rechargesuccess" URI, where
 * the scheme comes from a string resource. The first argument is carried as the "diamond" extra,
 * and invoke returns null.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sollenix.salviaplus.MyApplication;

import kotlin.jvm.functions.Function2;

public final class RechargeSuccessIntent implements Function2 {
    public final MyApplication app;

    public RechargeSuccessIntent(MyApplication myApplication) {
        this.app = myApplication;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String str = (String) obj;
        Integer num = (Integer) obj2;
        MyApplication myApplication = MyApplication.instance;
        Context context = this.app;
        Intent intent = new Intent("android.intent.action.VIEW");
        // Restricting the intent to this package keeps the URI from resolving to another app's
        // handler.
        intent.setPackage(context.getPackageName());
        intent.setData(Uri.parse(context.getResources().getString(2131886882) + "://rechargesuccess"));
        intent.putExtra("diamond", str);
        intent.setFlags(268435456);
        context.startActivity(intent);
        return null;
    }
}

/*
 * Writes values that the Flutter side reads as request headers and app settings into one named
 * preference store. initHeaders stores device identity, fixed app values, locale, time zone, base
 * URL, test and proxy flags and theme colors, and ends by setting APP_INIT to 1. saveUserProfile
 * copies one person's profile and account fields into the same store.
 */
package flutter;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.entity.Person;
import com.sollenix.salviaplus.entity.UserAccountInfo;

import api.ApiConfig;

import device.DeviceInfo2;

import app.util.AppUtils;
import app.util.PrefsManager;
import app.util.SessionStore;

public final class HeaderInitializer {

    /**
     * The store is looked up on each call, and every write in this class goes through it.
     */
    public static PrefsManager sharedPrefs() {
        return PrefsManager.getInstance("FlutterSharePrefs");
    }

    public static void initHeaders(ContextWrapper ctx) {
        String appkey = DeviceInfo2.getAppKey(ctx);
        String deviceid = DeviceInfo2.getUdid(ctx);
        String locale = SessionStore.getLocaleLanguage();
        // An empty app key or device id skips the write, so a value stored by an earlier call
        // stays in place.
        if (!TextUtils.isEmpty(appkey)) {
            sharedPrefs().putString("OI-APPKEY", appkey);
        }
        if (!TextUtils.isEmpty(deviceid)) {
            sharedPrefs().putString("OI-UDID", deviceid);
        }
        // putInt takes the value first and the key second.
        sharedPrefs().putInt(58, "OI-APIVER");
        sharedPrefs().putInt(2000, "OI-CHN");
        sharedPrefs().putString("APP-SCHEMA", "salviaplus");
        sharedPrefs().putString("APP-ALIAS", "salviaplus");
        sharedPrefs().putString("APP-NAME", "salviaplus");
        sharedPrefs().putString("UA-ALIAS", "salviaplusapp_andr");
        sharedPrefs().putString("OI-TIMEZONE", AppUtils.utcOffsetLabel());
        sharedPrefs().putString("locale", locale);
        sharedPrefs().putString("APP-URL", ApiConfig.baseUrl);
        // APP-TEST is 1 only when the "test" store's "test" flag is true, and 0 otherwise.
        if (PrefsManager.getInstance("test").getBoolean("test", false)) {
            sharedPrefs().putInt(1, "APP-TEST");
        } else {
            sharedPrefs().putInt(0, "APP-TEST");
        }
        if (PrefsManager.getDefault().getBoolean("isSetAgentes", false)) {
            String host = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
                sharedPrefs().putString("APP-PROXY", host + ":" + port);
            } else {
                sharedPrefs().putString("APP-PROXY", "");
            }
        }
        // Color resources are read as strings. Primary and its variant share one resource, and
        // secondary, its variant and background share another.
        sharedPrefs().putString("colorPrimary", ctx.getResources().getString(R.color.first_style_primary));
        sharedPrefs().putString("colorPrimaryVariant", ctx.getResources().getString(R.color.first_style_primary));
        sharedPrefs().putString("colorSecondary", ctx.getResources().getString(R.color.first_style_background));
        sharedPrefs().putString("colorSecondaryVariant", ctx.getResources().getString(R.color.first_style_background));
        sharedPrefs().putString("colorBackground", ctx.getResources().getString(R.color.first_style_background));
        sharedPrefs().putString("colorTextError", ctx.getResources().getString(R.color.text_warning_700));
        sharedPrefs().putString("colorTextBlack", ctx.getResources().getString(R.color.text_black_alpha_87));
        sharedPrefs().putString("colorTextGray", ctx.getResources().getString(R.color.text_black_alpha_60));

        String cfShash = "";
        if (TextUtils.isEmpty(cfShash)) {
            sharedPrefs().putString("str", "");
        } else {
            sharedPrefs().putString("str", "");
        }

        // This is the last write of the method, made after every other value has been put.
        sharedPrefs().putInt(1, "APP_INIT");
    }

    public static void saveUserProfile(Person person, UserAccountInfo userAccountInfo) {
        // A null person returns before any write, leaving the earlier profile in the store.
        if (person == null) {
            return;
        }
        sharedPrefs().putString("name", person.getName());
        sharedPrefs().putString("nickName", person.getNickName());
        sharedPrefs().putString("avatar", person.getPhoto());
        sharedPrefs().putInt(person.getYear(), "year");
        sharedPrefs().putInt(person.getMonth(), "month");
        sharedPrefs().putInt(person.getDay(), "day");
        sharedPrefs().putInt(person.getIs_lunar(), "islunar");
        sharedPrefs().putInt(person.getGender(), "gender");
        sharedPrefs().putString("note", person.getNote());
        sharedPrefs().putString("address", person.getAddress());
        // Account fields go into the same store after the person fields, and the email key holds
        // the account's login value.
        sharedPrefs().putString("phone", userAccountInfo.getPhone());
        sharedPrefs().putInt(userAccountInfo.getUid(), "uid");
        sharedPrefs().putString("email", userAccountInfo.getLogin());

    }
}

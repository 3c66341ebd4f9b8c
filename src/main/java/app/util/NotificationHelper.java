package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sollenix.salviaplus.R;

import java.util.Random;

public final class NotificationHelper {
    /**
     * Every exception inside is caught and dropped, so a failure shows no notification and the
     * caller is not told.
     */
    public static void showNotification(Context context, String str, String str2, String str3) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(str3)) {
                // The "sampleapp" scheme in the link is replaced with this app's scheme_name, and
                // the intent is limited to this package. A null or empty link leaves the intent
                // without data.
                intent.setData(Uri.parse(str3.replace("sampleapp", context.getResources().getString(R.string.scheme_name))));
                intent.setPackage(context.getPackageName());
                intent.addFlags(268435456);
            }
            int i = Build.VERSION.SDK_INT;
            // A random request code keeps this PendingIntent apart from earlier ones, so an older
            // link is not returned again.
            PendingIntent activity = PendingIntent.getActivity(context, new Random().nextInt(), intent, 67108864);
            long[] jArr = {1000, 1000};
            // Notification channels exist only from API 26. The channel is named after app_name,
            // and the builder below uses that same name as its channel id.
            if (i >= 26) {
                c4.d_2.m();
                NotificationChannel channel = i0.d_2.w(context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.app_name));
                androidx.appcompat.app.t_2.D(channel);
                channel.setLightColor(y.a_2.getColor(context, R.color.colorPrimary));
                io.flutter.plugin.editing.d_2.m(channel);
                i0.d_2.x(channel);
                io.flutter.plugin.localization.a_2.j(channel);
                notificationManager.createNotificationChannel(channel);
            }
            w.p_2 builder = new w.p_2(context, context.getResources().getString(R.string.app_name));
            Notification notification = builder.x;
            notification.icon = R.mipmap.ic_launcher_foreground;
            builder.e = w.p_2.b(str);
            builder.f = w.p_2.b(str2);
            notification.when = System.currentTimeMillis();
            builder.c(16, true);
            builder.g = activity;
            builder.j = 2;
            builder.q = "msg";
            notification.defaults = 6;
            notification.flags |= 1;
            Notification builtNotification = builder.a();
            // The vibration pattern is set on the built notification, after builder.a().
            builtNotification.vibrate = jArr;
            // A fixed id means each call replaces the notification shown by the previous call.
            notificationManager.notify(238478243, builtNotification);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}

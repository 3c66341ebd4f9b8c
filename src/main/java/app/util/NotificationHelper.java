/*
 * Posts a high-priority notification with a title and text that, when tapped, opens a deep link
 * built from the third argument. On Android 8 and later it first creates or updates a channel
 * named after the app, and the notification is built on that same channel id. Any exception is
 * swallowed, so a failure simply shows nothing.
 */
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

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sollenix.salviaplus.R;

import java.util.Random;

public final class NotificationHelper {
    public static void showNotification(Context context, String str, String str2, String str3) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(str3)) {
                // The "sampleapp" part of the link is replaced by the scheme_name string; an empty
                // link leaves a blank intent.
                intent.setData(Uri.parse(str3.replace("sampleapp", context.getResources().getString(R.string.scheme_name))));
                intent.setPackage(context.getPackageName());
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity context
                // needs.
                intent.addFlags(268435456);
            }
            int i = Build.VERSION.SDK_INT;
            // A random request code keeps this PendingIntent from matching an earlier one;
            // 67108864 is FLAG_IMMUTABLE.
            PendingIntent activity = PendingIntent.getActivity(context, new Random().nextInt(), intent, 67108864);
            // Wait one second, then vibrate for one second.
            long[] jArr = {1000, 1000};
            if (i >= 26) {
                NotificationChannel channel = new NotificationChannel(context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary));
                channel.enableVibration(true);
                channel.setVibrationPattern(jArr);
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
            }
            // The channel id is the app_name string, matching the channel created above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getResources().getString(R.string.app_name));
            builder.setSmallIcon(R.mipmap.ic_launcher_foreground);
            builder.setContentTitle(str);
            builder.setContentText(str2);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setContentIntent(activity);
            // Priority 2 is PRIORITY_MAX; defaults 6 turn on default vibration and lights but not
            // sound.
            builder.setPriority(2);
            builder.setCategory("msg");
            builder.setDefaults(6);
            Notification builtNotification = builder.build();
            // Flag 1 is FLAG_SHOW_LIGHTS.
            builtNotification.flags |= 1;
            builtNotification.vibrate = jArr;
            // The id is fixed, so each new notification replaces the one shown before it.
            notificationManager.notify(238478243, builtNotification);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}

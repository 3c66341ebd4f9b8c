/*
 * A single shared holder for a list of activities and a weak reference to the current one; it has
 * no methods and both fields start null.
 */
package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public final class ActivityHolder {
    public static final ActivityHolder INSTANCE = new ActivityHolder();
    public LinkedList<Activity> activityStack;
    public WeakReference<Activity> currentActivity;
}

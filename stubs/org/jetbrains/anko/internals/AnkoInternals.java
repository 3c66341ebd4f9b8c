// Stand-in for Anko's AnkoInternals: starts an activity with the given name/value pairs as intent extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        ctx.startActivity(createIntent(ctx, activity, params));
    }

    public static <T> Intent createIntent(Context ctx, Class<? extends T> clazz, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, clazz);
        if (params != null) fillIntentArguments(intent, params);
        return intent;
    }

    /**
     * A value that fits no branch raises IllegalArgumentException here, whereas Anko throws its
     * own AnkoException with the same message.
     */
    private static void fillIntentArguments(Intent intent, Pair<String, ?>[] params) {
        for (Pair<String, ?> p : params) {
            String key = p.getFirst();
            Object value = p.getSecond();
            if (value == null) intent.putExtra(key, (Serializable) null);
            else if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
            else if (value instanceof Long) intent.putExtra(key, (long) (Long) value);
            else if (value instanceof CharSequence) intent.putExtra(key, (CharSequence) value);
            else if (value instanceof Float) intent.putExtra(key, (float) (Float) value);
            else if (value instanceof Double) intent.putExtra(key, (double) (Double) value);
            else if (value instanceof Character) intent.putExtra(key, (char) (Character) value);
            else if (value instanceof Short) intent.putExtra(key, (short) (Short) value);
            else if (value instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) value);
            else if (value instanceof Bundle) intent.putExtra(key, (Bundle) value);
            else if (value instanceof Parcelable) intent.putExtra(key, (Parcelable) value);
            else if (value instanceof int[]) intent.putExtra(key, (int[]) value);
            else if (value instanceof long[]) intent.putExtra(key, (long[]) value);
            else if (value instanceof boolean[]) intent.putExtra(key, (boolean[]) value);
            else if (value instanceof byte[]) intent.putExtra(key, (byte[]) value);
            else if (value instanceof String[]) intent.putExtra(key, (String[]) value);
            else if (value instanceof Serializable) intent.putExtra(key, (Serializable) value);
            else throw new IllegalArgumentException("Intent extra " + key + " has wrong type " + value.getClass().getName());
        }
    }
}

/*
 * Glide key that wraps any non-null object: equals and hashCode defer to that object, and the disk
 * cache digest uses its toString text.
 */
package signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {

    public final Object object;

    public ObjectKey(@NonNull Object obj) {
        // Null is rejected here, so later calls never dereference a null object.
        Preconditions.checkNotNull(obj);
        this.object = obj;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The text is encoded with the Key interface's CHARSET, so the same text always gives the
        // same bytes.
        messageDigest.update(this.object.toString().getBytes(CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}

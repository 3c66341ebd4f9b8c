/*
 * Glide key that pairs a wrapped key with an int version. Changing the version gives a different
 * disk cache digest and a different map key for the same wrapped key.
 */
package signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class CombinedSignature implements Key {

    public final Key key;
    public final int version;

    public CombinedSignature(int version, Key key) {
        this.version = version;
        this.key = key;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The version is written after the wrapped key's bytes as four big-endian bytes, e.g.
        // version 3 adds 00 00 00 03.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.version).array());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (!(obj instanceof CombinedSignature)) {
            return false;
        }
        CombinedSignature combinedSignature = (CombinedSignature) obj;
        if (this.version == combinedSignature.version && this.key.equals(combinedSignature.key)) {
            z = true;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal signatures get equal hashes.
        return Util.hashCode(this.key, this.version);
    }
}

// Stand-in for Luban (PictureSelector's fork): compresses String/File/Uri images to cache-dir JPEGs off the main thread, reporting on it.
package top.zibin.luban;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        private int ignoreByKb = 100;
        private CompressionPredicate filter;
        private OnNewCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public <T> Builder load(List<T> list) {
            sources.addAll(list);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            filter = predicate;
            return this;
        }

        public Builder setCompressListener(OnNewCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            if (sources.isEmpty()) {
                if (listener != null) main.post(() -> listener.onError("", new NullPointerException("image file cannot be null")));
                return;
            }
            for (Object source : new ArrayList<>(sources)) {
                String key = String.valueOf(source);
                AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                    if (listener != null) main.post(listener::onStart);
                    try {
                        File result = compress(source, key);
                        if (listener != null) main.post(() -> listener.onSuccess(result, key));
                    } catch (IOException | RuntimeException e) {
                        if (listener != null) main.post(() -> listener.onError(key, e));
                    }
                });
            }
            sources.clear();
        }

        private InputStream open(Object source) throws IOException {
            if (source instanceof Uri) {
                InputStream in = context.getContentResolver().openInputStream((Uri) source);
                if (in == null) throw new IOException("cannot open " + source);
                return in;
            }
            if (source instanceof File) return new FileInputStream((File) source);
            if (source instanceof String) return new FileInputStream((String) source);
            throw new IllegalArgumentException("Incoming data type exception, it must be String, File, Uri");
        }

        private File compress(Object source, String key) throws IOException {
            File original = source instanceof File ? (File) source : source instanceof String ? new File((String) source) : null;
            // Filtered-out sources and those no bigger than ignoreBy are passed through unchanged.
            boolean skip = (filter != null && !filter.apply(key)) || sizeOf(source, original) <= ignoreByKb * 1024L;
            if (original != null && skip) return original;
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(key.hashCode()) + ".jpg");
            if (skip) {
                copy(source, out);
                return out;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(source)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // The sample size doubles until the longer side divided by it is at most 1280. For a
            // 4000 px side, 4000 and then 2000 are over the limit, so the loop stops at 4 (1000
            // px). Real Luban instead works out its sample size from the ratio of the short side
            // to the long side, with no fixed limit.
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2;
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = open(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
            if (bitmap == null) throw new IOException("not an image: " + key);
            // This stub writes the decoded bitmap as it is. Real Luban also reads the JPEG
            // orientation tag and rotates the bitmap before saving.
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private long sizeOf(Object source, File original) {
            if (original != null) return original.length();
            try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor((Uri) source, "r")) {
                return fd == null || fd.getLength() < 0 ? Long.MAX_VALUE : fd.getLength();
            } catch (IOException | RuntimeException e) {
                return Long.MAX_VALUE;
            }
        }

        private void copy(Object source, File out) throws IOException {
            try (InputStream in = open(source); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            }
        }
    }
}

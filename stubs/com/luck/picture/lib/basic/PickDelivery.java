// Stand-in for the part of PictureSelector's picker screen that finishes a selection: the crop engine for a single image (its result comes back to a fragment, as on the picker screen), then the compress engine, then the result listener.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class PickDelivery {
    private static final String CROP_HOST_TAG = "PictureSelector.crop";

    private PickDelivery() {
    }

    /** The media for image files a person picked (pickNext). */
    static ArrayList<LocalMedia> filesAsMedia(ArrayList<String> paths) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setId(path.hashCode());
            media.setPath(path);
            media.setRealPath(path);
            media.setMimeType(path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
            list.add(media);
        }
        return list;
    }

    /**
     * Crops a single picked image when a crop engine is set (a cancelled crop cancels the pick),
     * compresses what was picked when a compress engine is set, then hands the list over.
     */
    static void deliver(Context context, ArrayList<LocalMedia> picked, CropFileEngine crop,
                        CompressFileEngine compress, OnResultCallbackListener<LocalMedia> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (picked.isEmpty()) {
            main.post(listener::onCancel);
            return;
        }
        if (crop != null && picked.size() == 1 && context instanceof FragmentActivity) {
            LocalMedia media = picked.get(0);
            File out = new File(context.getCacheDir(), "CROP_" + System.currentTimeMillis() + ".jpg");
            CropHost host = new CropHost();
            host.onCropped = output -> {
                if (output == null) {
                    listener.onCancel();
                    return;
                }
                media.setCutPath(output.getPath());
                compress(context, picked, compress, listener);
            };
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(host, CROP_HOST_TAG).commitNow();
            ArrayList<String> dataSource = new ArrayList<>();
            dataSource.add(media.getPath());
            crop.onStartCrop(host, sourceUri(media.getPath()), Uri.fromFile(out), dataSource, UCrop.REQUEST_CROP);
            return;
        }
        compress(context, picked, compress, listener);
    }

    private static void compress(Context context, ArrayList<LocalMedia> picked, CompressFileEngine compress,
                                 OnResultCallbackListener<LocalMedia> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (compress == null) {
            main.post(() -> listener.onResult(picked));
            return;
        }
        // Each source is keyed by its Uri text; the result arrives once every source has answered.
        Map<String, LocalMedia> pending = new HashMap<>();
        ArrayList<Uri> sources = new ArrayList<>();
        for (LocalMedia media : picked) {
            Uri source = sourceUri(media.isCut() ? media.getCutPath() : media.getPath());
            pending.put(source.toString(), media);
            sources.add(source);
        }
        compress.onStartCompress(context, sources, (srcPath, resultPath) -> {
            LocalMedia media = pending.remove(srcPath);
            if (media != null && resultPath != null) media.setCompressPath(resultPath);
            if (pending.isEmpty()) main.post(() -> listener.onResult(picked));
        });
    }

    /** A content:// or file:// path as it is, a plain file path as a file:// Uri. */
    private static Uri sourceUri(String path) {
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    /** The headless fragment the crop screen answers to; it leaves once the answer is in. */
    public static final class CropHost extends Fragment {
        interface OnCropped {
            void cropped(Uri output);
        }

        OnCropped onCropped;

        @Override
        @SuppressWarnings("deprecation")
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != UCrop.REQUEST_CROP || onCropped == null) return;
            OnCropped done = onCropped;
            onCropped = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.cropped(resultCode == Activity.RESULT_OK && data != null ? UCrop.getOutput(data) : null);
        }
    }
}

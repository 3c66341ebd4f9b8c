/*
 * Handles the account-binding reply on the Mine screen; a loading dialog shows on start and is
 * dismissed on every outcome. A reply whose msg is "ok" marks the account as bound and stores the
 * returned email. It then sends a doLogin event with an empty value map over the Flutter event
 * channel and shows result dialog 0. Errors sign out of Google and show result dialog 1.
 */
package app.listeners2;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.ui.fragment.MineFragment;

import java.util.HashMap;

import api.ApiException2;
import api.ApiObserver;
import app.util.DialogHelper;
import app.util.GoogleSignInHelper;
import app.util.PrefsManager;
import flutter.FlutterEventChannel;
import flutter.HeaderInitializer;

public final class MineLoginCallback extends ApiObserver {
    public final MineFragment fragment;

    public MineLoginCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showLoadingDialog();
    }

    @Override
    public void handleResult(@NonNull Object response) {
        JsonObject json = (JsonObject) response;
        MineFragment f = fragment;
        f.dismissDialog();
        // Any other msg only closes the loading dialog; nothing is stored and no result dialog
        // appears.
        if ("ok".equals(json.get("msg").getAsString())) {
            PrefsManager.getInstance().putBoolean("isBind", true);
            f.updateBindVisibility();
            String email = json.get("email").getAsString();
            HeaderInitializer.sharedPrefs().putString("email", email);
            HashMap<String, String> value = new HashMap<>();
            HashMap<String, Object> params = new HashMap<>();
            params.put("key", "doLogin");
            params.put("value", value);
            FlutterEventChannel.getInstance().sendEvent(params);
            // The screen check comes after the prefs and event work, so those still happen when
            // the activity is gone.
            if (f.getActivity() == null || f.getActivity().isFinishing()) return;
            DialogHelper.showResultDialog(f.requireActivity(), 0);
        }
    }

    @Override
    public void handleError(@NonNull ApiException2 error) {
        MineFragment f = fragment;
        f.dismissDialog();
        GoogleSignInHelper.signOut();
        if (f.getActivity() == null || f.getActivity().isFinishing()) return;
        DialogHelper.showResultDialog(f.requireActivity(), 1);
    }
}

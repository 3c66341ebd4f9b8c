/*
 * Handles the response of a post-type request for a DivineFragment: it shows a loading dialog when
 * the request starts and dismisses it on error or result. Each entry of the JSON "items" array
 * becomes a tab. Its category name is added to tabTitles, and a DivineListFragment carrying its id
 * is added to tabFragments. Only after both lists are filled are the DivinePagerAdapter set and a
 * TabLayoutMediator attached, because the adapter reads those lists for its count and its pages.
 */
package app.listeners2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonObject;
import com.sollenix.salviaplus.api.resp.PostTypeResp;
import com.sollenix.salviaplus.entity.PostTypeEntity;
import com.sollenix.salviaplus.ui.fragment.DivineFragment;
import com.sollenix.salviaplus.ui.fragment.DivineListFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiException2;
import api.ApiObserver;

public final class DivineTypesCallback extends ApiObserver {
    public final DivineFragment fragment;

    public DivineTypesCallback(DivineFragment divineFragment) {
        this.fragment = divineFragment;
    }

    @Override // api.ApiObserver
    public final void handleError(@NonNull ApiException2 error) {
        this.fragment.dismissDialog();
    }

    @Override // api.ApiObserver
    public final void onStart() {
        this.fragment.showLoadingDialog();
    }

    @Override // api.ApiObserver
    public final void handleResult(@NonNull Object t) {
        try {
            // The result arrives as a Gson tree and is re-serialized and parsed with org.json
            // below, so that the opt* lookups can be used.
            JsonObject jsonObject = (JsonObject) t;
            DivineFragment divineFragment = this.fragment;
            divineFragment.dismissDialog();
            // The dialog is dismissed first so it closes even when the host activity is gone; a
            // missing or finishing activity then stops before any view is touched.
            if (divineFragment.getActivity() == null || divineFragment.getActivity().isFinishing()) {
                return;
            }
            JSONObject jSONObject = new JSONObject(jsonObject.toString());
            PostTypeResp postTypeResp = new PostTypeResp();
            if (jSONObject.has("items")) {
                JSONArray optJSONArray = jSONObject.optJSONArray("items");
                ArrayList<PostTypeEntity> arrayList = new ArrayList<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    PostTypeEntity postTypeEntity = new PostTypeEntity();
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    // optInt and optString fall back to 0 and an empty string when the key is
                    // absent from an item.
                    postTypeEntity.setId(optJSONObject.optInt("id"));
                    postTypeEntity.setCategory(optJSONObject.optString("name"));
                    arrayList.add(postTypeEntity);
                }
                postTypeResp.setItems(arrayList);
            }
            ArrayList<PostTypeEntity> mList = postTypeResp.getItems();
            // New lists replace any earlier ones, so a repeated response rebuilds the tabs instead
            // of appending duplicates.
            divineFragment.tabTitles = new ArrayList<>();
            divineFragment.tabFragments = new ArrayList<>();
            for (PostTypeEntity type : mList) {
                divineFragment.tabTitles.add(type.getCategory());
                ArrayList<Fragment> arrayList2 = divineFragment.tabFragments;
                int id = type.getId();
                Fragment fragment = new DivineListFragment();
                Bundle bundle = new Bundle();
                // Each page learns its type from the "typeId" argument; for items with ids 3 and 7
                // the pager gets two pages whose bundles hold 3 and 7, in the same order as
                // tabTitles.
                bundle.putInt("typeId", id);
                fragment.setArguments(bundle);
                arrayList2.add(fragment);
            }
            divineFragment.viewPager.setAdapter(new DivinePagerAdapter(divineFragment, divineFragment));
            new TabLayoutMediator(divineFragment.tabLayout, divineFragment.viewPager, new androidx.core.view.u0_2(divineFragment, 18)).attach();
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchanged through rethrowUnchecked and
            // handleResult keeps its signature.
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}

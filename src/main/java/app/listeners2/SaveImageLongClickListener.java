/*
 * On a long press, opens a SaveImgDialog with the image URL passed as the imgUrl argument, shown
 * through the activity's fragment manager.
 */
package app.listeners2;

import android.os.Bundle;
import android.view.View;

import com.sollenix.salviaplus.ui.fragment.MyPreviewItemFragment;
import com.sollenix.salviaplus.ui.widget.SaveImgDialog;

public final class SaveImageLongClickListener implements View.OnLongClickListener {
    public final MyPreviewItemFragment fragment;
    public final String imageUrl;

    public SaveImageLongClickListener(MyPreviewItemFragment fragment, String imageUrl) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean onLongClick(View v) {
        MyPreviewItemFragment f = fragment;
        SaveImgDialog dialog = new SaveImgDialog();
        Bundle args = new Bundle();
        args.putString("imgUrl", imageUrl);
        dialog.setArguments(args);
        dialog.show(f.getActivity().getSupportFragmentManager(), dialog.getFragmentTag());
        // Returning false reports the long click as not consumed, so the view may still handle the
        // press as a normal click.
        return false;
    }
}

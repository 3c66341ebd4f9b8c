/*
 * Inflates activity_divine_detail with no parent and looks up its nine views by id in the private
 * constructor, assigning each to a typed final field. inflate fails with a NullPointerException
 * naming any missing id. A view of the wrong class fails the field assignment with
 * ClassCastException. button is kept as a plain View, so btn_start may be any view type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.R;

/**
 * Views of the divination detail screen (activity_divine_detail): back, icon, title texts, the
 * spread image (inside a LinearLayout) and the start button.
 */
public final class DivineDetailBinding {
    @NonNull
    public final View root;
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView method;
    @NonNull
    public final TextView introduce;
    @NonNull
    public final TextView content;
    @NonNull
    public final ImageView image;
    @NonNull
    public final View button;

    private DivineDetailBinding(@NonNull View root) {
        this.root = root;
        back = find(root, R.id.iv_back);
        icon = find(root, R.id.iv_icon);
        title = find(root, R.id.tv_title);
        subtitle = find(root, R.id.tv_subtitle);
        method = find(root, R.id.tv_method);
        introduce = find(root, R.id.tv_introduce);
        content = find(root, R.id.tv_content);
        image = find(root, R.id.iv_image);
        button = find(root, R.id.btn_start);
    }

    @NonNull
    public static DivineDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null as parent means no container supplies layout params for the root.
        return new DivineDetailBinding(inflater.inflate(R.layout.activity_divine_detail, null, false));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // T is inferred from the assigned field, so the cast is checked only at that assignment.
        return (T) view;
    }
}

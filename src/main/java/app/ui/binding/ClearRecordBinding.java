/*
 * Inflates activity_clear_record detached from any parent and binds its five views by id in the
 * constructor. Field names differ from the ids, e.g. title holds tv_clear and subtitle holds
 * tv_empty. A missing id throws a NullPointerException carrying the resource name during inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.R;

/**
 * Views of the clear-records screen (activity_clear_record): back, the clear button (title,
 * selected while a type is chosen), the empty hint (subtitle) and the section with the type list.
 */
public final class ClearRecordBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View back;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final View container;
    @NonNull
    public final RecyclerView recycler;

    private ClearRecordBinding(@NonNull View root) {
        this.root = root;
        back = find(root, R.id.iv_back);
        title = find(root, R.id.tv_clear);
        subtitle = find(root, R.id.tv_empty);
        container = find(root, R.id.layout_types);
        // rv_types must be a RecyclerView in the layout, or this assignment throws
        // ClassCastException.
        recycler = find(root, R.id.rv_types);
    }

    @NonNull
    public static ClearRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return new ClearRecordBinding(inflater.inflate(R.layout.activity_clear_record, null, false));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // A null lookup becomes an immediate exception rather than a later NullPointerException
        // when the view is used.
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}

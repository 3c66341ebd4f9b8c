/*
 * Holds the views of a search screen: a search box with its input, clear and cancel controls, an
 * empty-state block with a title and hint, and a PageGridView.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.ui.widget.PageGridView;

public final class SearchBarBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final ImageView clearButton;
    @NonNull
    public final RelativeLayout searchBox;
    @NonNull
    public final RelativeLayout emptyState;
    @NonNull
    public final TextView emptyTitle;
    @NonNull
    public final TextView emptyHint;
    @NonNull
    public final PageGridView gridView;

    /**
     * The cancelButton, emptyTitle and emptyHint TextViews share a type, as do the searchBox and
     * emptyState RelativeLayouts. Their order in the call is the only thing that binds each field
     * to the right view.
     */
    public SearchBarBinding(@NonNull RelativeLayout layout, @NonNull TextView cancelButton,
            @NonNull EditText searchInput, @NonNull ImageView clearButton, @NonNull RelativeLayout searchBox,
            @NonNull RelativeLayout emptyState, @NonNull TextView emptyTitle, @NonNull TextView emptyHint,
            @NonNull PageGridView gridView) {
        this.cancelButton = cancelButton;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.searchBox = searchBox;
        this.emptyState = emptyState;
        this.emptyTitle = emptyTitle;
        this.emptyHint = emptyHint;
        this.gridView = gridView;
    }
}

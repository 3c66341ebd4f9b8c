/*
 * Bundles a contact RecyclerView with a MyLetterListView index and an icon, so code that drives
 * the list and its letter index reaches both through one object.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.ui.widget.MyLetterListView;

public final class ContactIndexBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final MyLetterListView letterIndex;
    @NonNull
    public final RecyclerView contactList;

    /**
     * Nothing is looked up here; the caller must already have found each view.
     */
    public ContactIndexBinding(@NonNull LinearLayout layout, @NonNull ImageView icon,
            @NonNull MyLetterListView letterIndex, @NonNull RecyclerView contactList) {
        this.icon = icon;
        this.letterIndex = letterIndex;
        this.contactList = contactList;
    }
}

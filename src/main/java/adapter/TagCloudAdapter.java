package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.salviaplus.entity.TagsEntity;
import com.sollenix.salviaplus.ui.widget.MyCircleImageView;
import com.sollenix.salviaplus.ui.widget.threeDTagCloud.TagCloudView;

import java.util.List;

import app.adapter.ItemClickDispatcher;

/**
 * The dice of the dice-game tag cloud: one round picture per die (a drawable named by img). A tap
 * on a die opens its popup (ItemClickDispatcher), which fills the popup views kept here.
 */
public class TagCloudAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public final List<TagsEntity> tags;
    public final TagCloudView tagCloud;

    /** Views of the open die popup, set by ItemClickDispatcher. */
    public ImageView avatar;
    public TextView titleText;
    public ViewGroup tagsLayout;
    public TextView descText;

    public TagCloudAdapter(Context context, List<TagsEntity> tags, TagCloudView tagCloud) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.tags = tags;
        this.tagCloud = tagCloud;
    }

    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    public TagsEntity getItem(int position) {
        return tags.get(position);
    }

    public View getView(Context context, int position, ViewGroup parent) {
        TagsEntity tag = getItem(position);
        MyCircleImageView image = new MyCircleImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        int drawable = context.getResources().getIdentifier(tag.getImg(), "drawable", context.getPackageName());
        if (drawable != 0) image.setImageResource(drawable);
        image.setContentDescription(tag.getTitle());
        image.setOnClickListener(new ItemClickDispatcher(this, position, image));
        return image;
    }
}

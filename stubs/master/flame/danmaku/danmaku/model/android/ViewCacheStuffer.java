// Stand-in for DanmakuFlameMaster's ViewCacheStuffer: the app builds and binds a view per danmaku type through it.
package master.flame.danmaku.danmaku.model.android;

import android.text.TextPaint;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Nothing here calls these hooks; the library measures and draws danmakus through them.
 */
public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> {
    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku, TextPaint paint);

    public int getItemViewType(int position, BaseDanmaku danmaku) {
        return 0;
    }

    public abstract static class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }
}

// Stand-in for DanmakuFlameMaster's Danmakus: the list-backed IDanmakus, ordered by time.
package master.flame.danmaku.danmaku.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the library's class, it cannot remove items or select a time range.
 */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public void addItem(BaseDanmaku danmaku) {
        items.add(danmaku);
        Collections.sort(items, Comparator.comparingLong(BaseDanmaku::getTime));
    }

    public void clear() {
        items.clear();
    }

    @Override
    public BaseDanmaku first() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public BaseDanmaku last() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }
}

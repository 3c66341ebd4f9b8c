/*
 * Orders RecentContact items by tag, largest first, with null tags after all others; e.g. tags 5,
 * null, 9 sort as 9, 5, null.
 */
package app.listeners2;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Comparator;

public final class RecentContactTagComparator implements Comparator<Object> {
    @Override
    public final int compare(Object obj1, Object obj2) {
        Long tag2 = ((RecentContact) obj2).getTag();
        Long tag1 = ((RecentContact) obj1).getTag();
        return (tag2 == tag1) ? 0 : (tag2 == null) ? -1 : (tag1 == null) ? 1 : tag2.compareTo(tag1);
    }
}

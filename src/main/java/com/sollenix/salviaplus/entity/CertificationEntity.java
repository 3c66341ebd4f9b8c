/*
 * Holds a label, a list of MyItem progress records and a list of Mark keyword counts. MyItem keeps
 * experience and next-level distance as strings and parses them on demand through its int
 * accessors, falling back to 0. The nested types are Serializable as well, so the whole structure
 * can go through Java serialization. The constructor gives list an empty ArrayList, but marks
 * stays null until setMarks is called.
 */
package com.sollenix.salviaplus.entity;

import com.sollenix.salviaplus.api.resp.BirthdayResp;

import java.io.Serializable;
import java.util.ArrayList;

public class CertificationEntity implements BirthdayResp, Serializable {
    private String label;
    private ArrayList<MyItem> list;
    private ArrayList<Mark> marks;

    /**
     * Experience and next-level distance are stored as strings, and the level span and progress as
     * ints. Callers wanting numbers from the strings use getExpInt and getNextLevelDistanceInt.
     */
    public static class MyItem implements Serializable {
        private String credit;
        private String exp;
        private int expLevelLength;
        private int expThisLevel;
        private String level_name;
        private String name;
        private String next_level_distance;
        private String uri;

        public MyItem() {
        }

        public String getCredit() {
            return this.credit;
        }

        public String getExp() {
            return this.exp;
        }

        /**
         * Parses exp as a decimal int. Any failure returns 0, including a null exp, text such as
         * "12.5" or "1,500", or a number outside int range. For example, "150" gives 150 and
         * "1,500" gives 0, so a result of 0 can mean either a real zero or unparsable text.
         */
        public int getExpInt() {
            try {
                return Integer.parseInt(this.exp);
            } catch (Exception e) {
                return 0;
            }
        }

        public int getExpLevelLength() {
            return this.expLevelLength;
        }

        public int getExpThisLevel() {
            return this.expThisLevel;
        }

        public String getLevel_name() {
            return this.level_name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Same parsing rule as getExpInt, applied to next_level_distance. For example, "-3" gives
         * -3 because a leading minus is accepted, while " 30" with a space gives 0.
         */
        public int getNextLevelDistanceInt() {
            try {
                return Integer.parseInt(this.next_level_distance);
            } catch (Exception e) {
                return 0;
            }
        }

        public String getNext_level_distance() {
            return this.next_level_distance;
        }

        public String getUri() {
            return this.uri;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setExpLevelLength(int expLevelLength) {
            this.expLevelLength = expLevelLength;
        }

        public void setExpThisLevel(int expThisLevel) {
            this.expThisLevel = expThisLevel;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNext_level_distance(String next_level_distance) {
            this.next_level_distance = next_level_distance;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }

    /**
     * Keyword entry with an id and a count. It has only the implicit constructor, so count and id
     * start at 0 and keyword at null.
     */
    public static class Mark implements Serializable {
        private int count;
        private int id;
        private String keyword;

        public int getCount() {
            return this.count;
        }

        public int getId() {
            return this.id;
        }

        public String getKeyword() {
            return this.keyword;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Only list is initialized, so getList is non-null on a fresh instance while getMarks returns
     * null until marks are set.
     */
    public CertificationEntity() {
        this.list = new ArrayList();
    }

    public String getLabel() {
        return this.label;
    }

    public ArrayList<MyItem> getList() {
        return this.list;
    }

    public ArrayList<Mark> getMarks() {
        return this.marks;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the reference as given, so a null argument makes getList return null and the caller's
     * list is shared.
     */
    public void setList(ArrayList<MyItem> list) {
        this.list = list;
    }

    public void setMarks(ArrayList<Mark> marks) {
        this.marks = marks;
    }
}

/*
 * Plain data holder for one top-level sort, with its id, name, selection flag, names and p_id,
 * plus a nested list of smaller sorts.
 */
package com.ly.txb.ui.fragment.appClassification.old.bean;

import java.util.List;

public class SortBean {
    public String bigSortName;
    public int bigSortId;
    public boolean isSelected;
    public String names;
    public int p_id;
    public List<ListBean> list;

    /**
     * One smaller sort under a top-level sort: its c_id, id, name, and thumb and thumbBg strings.
     */
    public static class ListBean {
        public int c_id;
        public int smallSortId;
        public String smallSortName;
        public String thumb;
        public String thumbBg;
    }
}

/*
 * Flat data holder for one sort entry tagged with a viewType, carrying ids, names and thumb
 * strings; position defaults to -1.
 */
package com.ly.txb.ui.fragment.appClassification.old.bean;

public class SortItem {
    public int viewType;
    public int id;
    public int c_id;
    public int p_id;
    public String name;
    public String names;
    public String thumb;
    public String thumbBg;
    public int position = -1;
}

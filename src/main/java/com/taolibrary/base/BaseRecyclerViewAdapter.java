/*
 * Holds the list adapter callback type, an interface with no members.
 */
package com.taolibrary.base;

/**
 * 列表适配器的回调类型
 */
public class BaseRecyclerViewAdapter {

    public interface Callback {
    }
}

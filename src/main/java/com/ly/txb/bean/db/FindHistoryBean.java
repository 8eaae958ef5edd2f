/*
 * One search history entry kept in the local database: the row id and the stored text, with a
 * no-arg constructor plus getters and setters.
 */
package com.ly.txb.bean.db;

/**
 * 本地搜索历史（greenDAO 实体）
 */
public class FindHistoryBean {

    /**
     * A boxed Long, so the id can be null before the row is stored.
     */
    public Long findHistoryId;
    public String EVString;

    public FindHistoryBean() {
    }

    public FindHistoryBean(Long findHistoryId, String EVString) {
        this.findHistoryId = findHistoryId;
        this.EVString = EVString;
    }

    public Long getFindHistoryId() {
        return findHistoryId;
    }

    public void setFindHistoryId(Long findHistoryId) {
        this.findHistoryId = findHistoryId;
    }

    public String getEVString() {
        return EVString;
    }

    public void setEVString(String EVString) {
        this.EVString = EVString;
    }
}

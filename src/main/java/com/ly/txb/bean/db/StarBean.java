/*
 * A saved favorite template kept in the local database: row id, template code id, title, image,
 * and height and width.
 */
package com.ly.txb.bean.db;

/**
 * 本地收藏的模板（greenDAO 实体，主键为模板 id）
 */
public class StarBean {

    /**
     * A primitive long, so it reads 0 when never set.
     */
    public long starId;
    public int starCodeId;
    public String starTitle;
    public String starImg;
    public int starH;
    public int starW;

    public StarBean() {
    }

    public StarBean(long starId, int starCodeId, String starTitle, String starImg, int starH, int starW) {
        this.starId = starId;
        this.starCodeId = starCodeId;
        this.starTitle = starTitle;
        this.starImg = starImg;
        this.starH = starH;
        this.starW = starW;
    }

    public long getStarId() {
        return starId;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }

    public int getStarCodeId() {
        return starCodeId;
    }

    public String getStarTitle() {
        return starTitle;
    }

    public String getStarImg() {
        return starImg;
    }

    public int getStarH() {
        return starH;
    }

    public int getStarW() {
        return starW;
    }

    //同一模板即同一收藏
    @Override
    public boolean equals(Object o) {
        return o instanceof StarBean && ((StarBean) o).starCodeId == starCodeId;
    }

    @Override
    public int hashCode() {
        return starCodeId;
    }
}

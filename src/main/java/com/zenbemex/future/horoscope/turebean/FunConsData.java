/*
 * Holds one entry's name, text and two drawable resource ids, one for a detail image and one for a
 * name image, each filled through its own setter with no checks. The id can be set and appears in
 * toString, but it has no getter, so that string is the only place it can be read back.
 */
package com.zenbemex.future.horoscope.turebean;

public class FunConsData {
    private int id;
    private String funName;
    private String funData;
    private int detailImgRes;   //详情图片
    private int nameImageRes;   //名字图片

    public void setId(int id) {
        this.id = id;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getFunData() {
        return funData;
    }

    public void setFunData(String funData) {
        this.funData = funData;
    }

    public int getDetailImgRes() {
        return detailImgRes;
    }

    public void setDetailImgRes(int detailImgRes) {
        this.detailImgRes = detailImgRes;
    }

    public int getNameImageRes() {
        return nameImageRes;
    }

    public void setNameImageRes(int nameImageRes) {
        this.nameImageRes = nameImageRes;
    }

    @Override
    public String toString() {
        // The labels differ in case from the field names (funname, fundata), and both image ids
        // print as raw integers.
        return "FunConsData{" +
                "funname='" + funName + '\'' +
                ", fundata='" + funData + '\'' +
                ", id=" + id +
                ", detailImgRes=" + detailImgRes +
                ", nameImageRes=" + nameImageRes +
                '}';
    }
}

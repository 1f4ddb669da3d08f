/*
 * Collects exposure records for one previous and area pair and merges records that count as equal
 * by appending their time arrays. Equality comes from ReportExposureInfoData.equals, which
 * compares type and pos only. getJSONData turns the list into JSON with Gson. The list may be
 * null: the no-argument constructor leaves it null, clearData sets it back to null, and both
 * addData methods create it when needed.
 */
package com.letv.tvos.appstore.model;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * ReportExposureInfo 为了合并相同类型 不同时间点的多条数据
 */
public class ReportExposureInfo{
    public int previous;
    public int area;
    public ArrayList<ReportExposureInfoData> dataList;
    public String data;
    public ReportExposureInfo() {
        super();
    }

    public ReportExposureInfo(int previos, int area) {
        super();
        this.previous = previos;
        this.area = area;
        dataList = new ArrayList<ReportExposureInfoData>();
    }

    /**
     * Returns an empty string for a null or empty list, not a JSON array.
     */
    public String getJSONData(){

        String result = "";
        if (dataList == null || dataList.size() == 0) {
            return result;
        }

        Gson gson = new Gson();
        result = gson.toJson(dataList);
        return result;
    }

    /**
     * When the list is null, the whole batch is copied in as is, so duplicates inside addList are
     * not merged. Otherwise each item goes through the single-item merge below.
     */
    public void addData(ArrayList<ReportExposureInfoData> addList) {
        if (addList == null || addList.size() == 0) { 
            return;
        }

        if (dataList == null) {
            dataList = new ArrayList<ReportExposureInfoData>();
            dataList.addAll(addList);
            return ;
        }

        int size = addList.size();
        for (int i = 0; i < size; i++) {
            addData(addList.get(i)); 
        }
    }

    /**
     * @param data 
     * 类型、位置都一致的数据才进行合并，否则新增到列表中
     */
    public void addData(ReportExposureInfoData data) {
        if (dataList == null) {
            dataList = new ArrayList<ReportExposureInfoData>();
            dataList.add(data);
            return;
        }

        // contains and the loop both use equals, so an entry with the same type and pos takes the
        // new times. For example, stored time {100, 200} plus new {300} becomes {100, 200, 300}.
        // The first matching entry is merged, and its id and cname stay unchanged.
        if (dataList.contains(data)) {
            int listSize = dataList.size();

            for (int i = 0; i < listSize; i++) {
                if(dataList.get(i).equals(data)){
                    //合并时间
                    long[] time = mergerArray(dataList.get(i).time, data.time);
                    dataList.get(i).time = time;
                    return ;
                }
            } 
        }else{
            dataList.add(data);
        }
    }

    /**
     * 合并时间数组
     * @param arrSrc
     * @param arrAdd
     * @return
     */
    private long[] mergerArray(long[] arrSrc, long[] arrAdd) {

        if (arrAdd.length == 0) {
            return arrSrc;
        }

        long[] arrTemp = new long[arrSrc.length + arrAdd.length];
        int len = 0;
        for (len = 0; len < arrSrc.length; len++) {
            arrTemp[len] = arrSrc[len];
        }
        for (int i = 0; i < arrAdd.length; i++) {
            arrTemp[len++] = arrAdd[i];
        }
        return arrTemp;
    }

    /**
     * After this call, getJSONData returns an empty string until data is added again.
     */
    public void clearData(){ 
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }
}

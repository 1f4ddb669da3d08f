/*
 * Holds one exposure record: an id, a type, a time array, a position and a name. Its equals treats
 * records with the same type and pos as the same, and ReportExposureInfo relies on this to merge
 * them.
 */
package com.letv.tvos.appstore.model;

public class ReportExposureInfoData { 
    public long id;
    public String type;
    public long[] time;
    //type和pos都相同，是同一条数据
    public int pos;
    public String cname;
    
    public ReportExposureInfoData() {
        super();
    }
    
    public ReportExposureInfoData(long id, String type, long[] time, int pos, String cname) {
        super();
        this.id = id;
        this.type = type;
        this.time = time;
        this.pos = pos;
        this.cname = cname;
    }

    @Override
    public String toString() {
        return super.toString();
    }
    
    /**
     * Only type and pos are compared, and type must be non-null on this object. Records that
     * differ only in id, cname or time count as equal.
     */
    @Override
    public boolean equals(Object o) {
        ReportExposureInfoData data = (ReportExposureInfoData) o;
        return this.type.equals(data.type) && this.pos == data.pos;
    } 
}

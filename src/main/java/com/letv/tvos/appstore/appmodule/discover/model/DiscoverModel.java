/*
 * Holds one page of discover content: its chunks, a template id and the total and page counts.
 */
package com.letv.tvos.appstore.appmodule.discover.model;

import java.util.List;

public class DiscoverModel {

    private List<DiscoverChunksModel> chunks;
    private int templateId;
    private int total;
    private int totalPage;

    public List<DiscoverChunksModel> getChunks() {
        return chunks;
    }

    public int getTemplateId() {
        return templateId;
    }

    /**
     * Falls back to totalPage when total is 0; for example total=0 and totalPage=5 returns 5,
     * while total=12 returns 12 whatever totalPage is.
     */
    public int getTotal() {
        return total == 0 ? getTotalPage() : total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setChunks(List<DiscoverChunksModel> chunks) {
        this.chunks = chunks;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}

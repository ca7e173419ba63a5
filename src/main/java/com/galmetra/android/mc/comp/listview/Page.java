/*
 * Generic paging holder whose page number starts at 1 and page size at 10.
 */
package com.galmetra.android.mc.comp.listview;

import java.util.List;

/**
 * 分页：请求时带页码与每页条数，返回时带本页数据和是否还有下一页
 */
public class Page<T> {

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * hasNext and rows have no setters, so hasNext stays false and rows null until something
     * writes the fields directly.
     */
    private boolean hasNext;
    private List<T> rows;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public List<T> getRows() {
        return rows;
    }
}

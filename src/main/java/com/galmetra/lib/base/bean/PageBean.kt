/*
 * Mutable paging state: starts at page 1 with 10 items per page, and initPageNum resets it.
 */
package com.galmetra.lib.base.bean

/**
 * 分页请求参数，页码从 1 开始
 */
class PageBean {

    var pageNo: Int = 1
    var pageSize: Int = 10

    fun addPageNum() {
        pageNo++
    }

    fun initPageNum() {
        pageNo = 1
    }
}

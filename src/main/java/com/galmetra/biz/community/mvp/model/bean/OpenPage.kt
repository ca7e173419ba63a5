package com.galmetra.biz.community.mvp.model.bean

/**
 * 分页请求与结果：请求带 pageNo/pageSize，结果另带 total 与 rows
 */
class OpenPage<T> {
    var pageNo: Int = 1
    var pageSize: Int = 10
    var total: Int = 0
    var rows: List<T>? = null
    var sortName: String? = null
}

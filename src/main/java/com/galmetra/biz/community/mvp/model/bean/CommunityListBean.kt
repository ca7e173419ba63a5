/*
 * Response wrapper for one page of WorkmateCircleItem rows; rows may be null.
 */
package com.galmetra.biz.community.mvp.model.bean

class CommunityListBean {
    var rows: List<WorkmateCircleItem>? = null
}

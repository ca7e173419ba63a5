/*
 * Holds shared string keys, one integer code and a maximum average point of 5.0, all implicitly
 * public static final as interface fields.
 */
package com.galmetra.android.defaults.els.constants;

public interface ElsConstants {

    String SOURCE_ID = "SourceId";
    String PROVIDER_CORPCODE = "providerCorpcode";

    String SCO_LIST_COUNT = "sco_list_count";
    String IS_OPEN_DESC = "isOpenDesc";
    String COURSE_NAME = "course_name";
    String COURSE_COVER_URL = "course_cover_url";
    String COURSE_INFO = "courseInfo";
    String COURSE_ID = "courseId";
    int OTHERSTEP = 510;

    float MAX_AVG_POINT = 5.0f;
}

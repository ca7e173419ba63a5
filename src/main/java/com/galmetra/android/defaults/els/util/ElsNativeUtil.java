/*
 * Asks the course service whether the current user may study a course, then opens the course
 * player screen or shows the server's reason in a toast. When the player opens, it gets the course
 * id from the caller and the source id and provider corp code from the server's reply. A network
 * or server error is turned into an app error message and also shown as a toast. Nothing is
 * returned to the caller, who only supplies the Activity used for the Intent and the toasts.
 */
package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.alivc.utils.FixedToastUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.constants.ElsConstants;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.ui.ElsDetailAliActivity;

public class ElsNativeUtil {

    /**
     * 校验用户能否学习课程：能则打开课程播放页，不能则提示原因
     */
    public static void checkUserCanLoadCourse(final String courseId, final Activity activity) {
        ServiceManager.getService(ElsService.class).checkUserCanLoadCourse(courseId, null)
                .compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(verification -> {
                    // The server's verification decides the branch, and the ids put in the Intent
                    // come from it rather than from the caller.
                    if (verification.isCanLoad()) {
                        Intent intent = new Intent(activity, ElsDetailAliActivity.class);
                        intent.putExtra(ElsConstants.COURSE_ID, courseId);
                        intent.putExtra(ElsConstants.SOURCE_ID, verification.getSourceId());
                        intent.putExtra(ElsConstants.PROVIDER_CORPCODE, verification.getProviderCorpCode());
                        activity.startActivity(intent);
                    } else {
                        // The refusal text is shown exactly as the server sent it, and no screen
                        // is opened.
                        FixedToastUtils.show(activity, verification.getMessage());
                    }
                }, e -> FixedToastUtils.show(activity, ThrowableUtil.throwableToAppErrorInfo(e).getErrorMsg()));
    }
}

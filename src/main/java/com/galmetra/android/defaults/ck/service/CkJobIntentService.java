/*
 * Background work that drains the locally queued behaviour events and sends them to UcService in
 * one synchronous request.
 */
package com.galmetra.android.defaults.ck.service;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.uc.api.UcService;

import java.io.IOException;

/**
 * 后台上报 CkEventColectionUtil 记下的行为事件
 */
public class CkJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // takeEvents clears storage before the upload, so events from a request that fails are not
        // queued again.
        String events = CkEventColectionUtil.takeEvents();
        // An empty queue comes back as the literal "[]", in which case nothing is sent.
        if ("[]".equals(events)) {
            return;
        }
        try {
            // execute() blocks, which fits because onHandleWork already runs on a background
            // thread.
            ServiceManager.getCallService(UcService.class).uploadEvents(events).execute();
        } catch (IOException e) {
            LogUtil.debug("CkJobIntentService", e.toString());
        }
    }
}

package com.galmetra.testutil;

import android.os.Looper;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a fresh backend stand-in per test with the app's settings pointed at it, a signed-in user,
 * and waiting for the io threads and the main looper.
 */
public final class Backend {

    private Backend() {
    }

    /**
     * Starts a fresh stand-in (fresh seed state) on a free port and points the app's base URLs at it. Also clears
     * the stored settings: utilcode keeps the first app's preferences across tests.
     */
    public static BackendServer start() {
        TbcSPUtils.INSTANCE.getSP().clear();
        try {
            BackendServer server = new BackendServer().start(0);
            AppEnvConstants.host = "localhost:" + server.port();
            AppEnvConstants.baseUrl = "http://" + AppEnvConstants.host + "/ws/";
            UrlConstant.BASE_URL = "http://" + AppEnvConstants.host;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs a seeded user in as a finished login leaves it: user JSON, session, secret key, company flags. */
    public static JsonObject signIn(BackendServer server, String loginName) {
        JsonObject user = server.find("users", "loginName", loginName).deepCopy();
        JsonObject session = server.newSession(user);
        JsonObject corp = server.find("corps", "corpCode", user.get("corpCode").getAsString());
        user.remove("password");
        SPUtils sp = TbcSPUtils.INSTANCE.getSP();
        sp.put(TbcSPUtils.Constant.currentUser, user.toString());
        sp.put(TbcSPUtils.Constant.sessionId, session.get("sessionId").getAsString());
        sp.put(TbcSPUtils.Constant.secretKey, session.get("secretKey").getAsString());
        for (String group : new String[]{"settings", "screenSwitches"}) {
            corp.getAsJsonObject(group).entrySet().forEach(e -> sp.put(e.getKey(), e.getValue().getAsBoolean()));
        }
        sp.put(TbcSPUtils.Constant.CLOUD_SETTING, corp.get("cloudSetting").toString());
        sp.put(TbcSPUtils.Constant.MOBILE_APP_LIST, corp.get("mobileApps").toString());
        return user;
    }

    /** Runs the main looper until the condition holds (network answers come back through it), at most 5 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

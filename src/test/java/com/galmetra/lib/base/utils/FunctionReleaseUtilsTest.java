/*
 * Tests FunctionReleaseUtils by encoding isReleaseFunction for every FunctionName as one digit and
 * comparing that string before and after changing stored settings. setUp hands signIn a
 * BackendServer that this test never starts; the test needs only the preferences that signIn
 * writes.
 */
package com.galmetra.lib.base.utils;

import com.blankj.utilcode.util.SPUtils;
import com.galmetra.lib.base.utils.FunctionReleaseUtils.FunctionName;
import com.galmetra.testutil.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FunctionReleaseUtilsTest {

    private final SPUtils sp = TbcSPUtils.INSTANCE.getSP();

    @Before
    public void setUp() {
        Backend.signIn(new BackendServer(), "zhangsan");
    }

    /** One digit per FunctionName, in declaration order. */
    private static String released() {
        StringBuilder flags = new StringBuilder();
        for (FunctionName name : FunctionName.values()) {
            flags.append(FunctionReleaseUtils.INSTANCE.isReleaseFunction(name) ? '1' : '0');
        }
        return flags.toString();
    }

    @Test
    public void eachFunctionFollowsTheStoredSettings() {
        // SVIDEO, (LEARNING_FILE, ONLINE_SERVICE, WECHAT_LOGIN, WECHAT_SHARE, AR), LISTEN_UP, LIVE, COMMUNICATION,
        // (CUSTOM_HOME_PAGE), LINK, the five TBC_COIN..., (TBC_COIN_WELFARE, AUTHORIZE_FUNCTION)
        assertEquals("100000111011111100", released());

        sp.put("cloud_setting", "{\"enabledAR\":true}");
        sp.put("mobile_app_list", "[{\"appCode\":\"live_user\"}]");
        sp.put("custom_home_page", true);
        sp.put("SHOWLINK", false);
        sp.put("SHOWCURRENT", false);
        sp.put("SHOWFULISHE", true);
        // Compared with the first string, AR, CUSTOM_HOME_PAGE and TBC_COIN_WELFARE turn on.
        // LISTEN_UP, COMMUNICATION, LINK and the five coin flags turn off.
        assertEquals("100001010100000010", released());
        // No cloud setting saved: AR and LISTEN_UP are off.
        sp.remove("cloud_setting");
        // Only digit 5 changes, from 1 to 0.
        assertEquals("100000010100000010", released());
    }
}

/*
 * Base for the app's Robolectric tests: the setup before each test and the teardown after it
 * bracket every test's use of the shared Phone and StubServer, and login drives the real start
 * screen instead of setting login state directly.
 */
package com.bradavia.cywl;

import com.bradavia.cywl.constant.AppSetting;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.server.StubServer;
import com.bradavia.cywl.start.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test: a fresh stub server on a free loopback port, the app's server setting pointed at it, no state left from the last test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;
    protected Phone phone = new Phone();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        AppSetting.setHttpData(server.baseUrl());
        // Constant keeps these in static fields that outlive a single test, so they are nulled
        // here and not carried into the next test.
        Constant.setAdmin(null);
        Constant.setCommonSetting(null);
        Constant.cartGoodsesMap = null;
        Constant.clsGoodsMap = null;
        Constant.collectItemNo = null;
    }

    @After
    public void stopServer() {
        // Settling first lets work the test left queued finish while the server still answers.
        phone.settle();
        server.stop();
    }

    /** Logs in from the app's start as a person would. */
    protected Phone login(String user, String pass) {
        return phone.launch().type("et_user", user).type("et_pass", pass).tap("cb_read").tap("btn_login");
    }
}

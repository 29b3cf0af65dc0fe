/*
 * Drives the login screen through the shared phone and test server of AppTestCase. It checks what
 * a good login leaves behind: the token, the stored admin, the common settings, the saved password
 * and the account list. It also covers each screen a login can lead to: password change, reset,
 * registration, agreement, update download, server-address setup and exit. Each test starts from
 * the state the base class prepares and changes the server's JSON or the local store where a case
 * needs it. It then taps views by their id names and asserts on the front activity, view texts,
 * toasts and the server's data.
 */
package com.bradavia.cywl.login;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavia.cywl.AppTestCase;
import com.bradavia.cywl.bean.Admin;
import com.bradavia.cywl.bean.UserMsg;
import com.bradavia.cywl.constant.AppSetting;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.ui.changepass.ChangePassAct;
import com.bradavia.cywl.ui.findpass.Act_FindPass;
import com.bradavia.cywl.ui.login.LoginAct;
import com.bradavia.cywl.ui.main.MainAct;
import com.bradavia.cywl.ui.setbaseurl.Act_SetBaseurl;
import com.bradavia.cywl.ui.useragreement.UserAgreementAct;
import com.bradavia.cywl.utils.text.SharedUtil;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActTest extends AppTestCase {

    /**
     * Casts to TextView, so it also reads EditText fields such as et_user and et_pass.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Writes a saved-account row straight into the local database, so the account list has entries
     * without any login.
     */
    private void saveUser(String username, String pass) {
        UserMsg userMsg = new UserMsg();
        userMsg.setUsername(username);
        userMsg.setPass(pass);
        userMsg.save();
    }

    /**
     * The stored token must equal the first server user's token. Relaunching pre-fills the user
     * name, and cb_read has to be tapped again, so the box starts unticked after a launch. The
     * second login still leaves a single UserMsg row.
     */
    @Test
    public void goodLoginStoresTheAccountAndOpensMain() {
        login("13800000001", "888888");
        assertTrue(phone.front() instanceof MainAct);
        assertEquals(server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("token").getAsString(), Constant.getAdmin().getToken());
        assertEquals("0001", DataSupport.findFirst(Admin.class).getBranchNo());
        assertEquals(0.6, Constant.getCommonSetting().getWxPayRate(), 0);
        assertEquals("888888", SharedUtil.instance().getString("pass", ""));
        // 下次启动带出账号, 再次登录不重复保存
        phone.launch();
        assertEquals("13800000001", text("et_user"));
        phone.tap("cb_read").tap("btn_login");
        assertEquals(1, DataSupport.findAll(UserMsg.class).size());
    }

    /**
     * The password 123456 brings up a dialog whose OK opens ChangePassAct. After the change, the
     * saved account carries 654321, so picking it from the account list and logging in reaches
     * MainAct. onDismiss(1) is called directly, and settle() lets the started activity come to the
     * front before the check.
     */
    @Test
    public void defaultPasswordAsksToChangeIt() {
        login("13800000002", "123456").tap("tv_dialogOk");
        assertTrue(phone.front() instanceof ChangePassAct);
        phone.type("et_oldPass", "123456").type("et_newPass", "654321").tap("btn_sure");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // 保存的账号换成新密码, 选中它即可登录
        login("13800000002", "654321");
        phone.launch().tap("iv_moreUser").tap("rl_userMsg").tap("cb_read").tap("btn_login");
        assertTrue(phone.front() instanceof MainAct);
        // LoginAct 的 onDismiss(1) 也去修改密码
        ((LoginAct) phone.launch().front()).onDismiss(1);
        phone.settle();
        assertTrue(phone.front() instanceof ChangePassAct);
    }

    /**
     * With two saved rows, tapping the first row fills in its password 888888. The delete icon
     * then removes that row, so 13800000002 becomes index 0. Tapping the area below the password
     * field hides the list again.
     */
    @Test
    public void savedAccountsArePickedAndDeleted() {
        saveUser("13800000001", "888888");
        saveUser("13800000002", "123456");
        phone.launch().tap("iv_moreUser");
        phone.tap("rl_userMsg");
        assertEquals("888888", text("et_pass"));
        phone.tap("iv_moreUser").tap("iv_userMsg");
        assertEquals("13800000002", DataSupport.findAll(UserMsg.class).get(0).getUsername());
        View list = phone.tap("iv_moreUser").find("rcy_login");
        phone.tap("ll_passBottom");
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Each tap on the eye icon toggles between the plain-text and the masked transformation
     * method.
     */
    @Test
    public void passwordIsShownAndHidden() {
        EditText pass = (EditText) phone.launch().find("et_pass");
        phone.tap("iv_showPass");
        assertTrue(pass.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        phone.tap("iv_showPass");
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * Opening the agreement also ticks the box, and the agreement text must mention the initial
     * password.
     */
    @Test
    public void agreementIsTickedAndShown() {
        CheckBox read = (CheckBox) phone.launch().find("cb_read");
        phone.tap("tv_userAgreement");
        assertTrue(read.isChecked());
        assertTrue(phone.front() instanceof UserAgreementAct);
        assertTrue(text("tv_agreement").contains("初始密码"));
    }

    /**
     * The phone number typed on the login screen is carried into the reset screen. The new
     * password 777777 comes back filled in, so a login with it succeeds.
     */
    @Test
    public void forgottenPasswordIsResetAndFilledIn() {
        phone.launch().type("et_user", "13800000001").tap("tv_forget");
        assertTrue(phone.front() instanceof Act_FindPass);
        assertEquals("13800000001", text("et_tel"));
        phone.type("et_pass", "777777").tap("btn_sure");
        assertEquals("777777", text("et_pass"));
        phone.tap("cb_read").tap("btn_login");
        assertTrue(phone.front() instanceof MainAct);
    }

    /**
     * After registering, the app returns to LoginAct, and the new account can log in at once.
     */
    @Test
    public void registeredAccountLogsIn() {
        phone.launch().tap("tv_register");
        phone.type("et_tel", "13900000009").type("et_pass", "666666").tap("btn_sure");
        assertTrue(phone.front() instanceof LoginAct);
        phone.type("et_user", "13900000009").type("et_pass", "666666").tap("cb_read").tap("btn_login");
        assertTrue(phone.front() instanceof MainAct);
    }

    /**
     * Confirming the 1.1 offer stores the version name and writes a non-empty update.apk into the
     * files directory. The second OK hands that file to the installer as an ACTION_VIEW intent
     * with the APK MIME type. Lowering the server's version to 1.0 then yields the up-to-date
     * message.
     */
    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        phone.launch().tap("ll_updata");
        assertTrue(text("tv_dialogMsg").contains("1.1"));
        phone.tap("tv_dialogOk");
        assertEquals("1.1", SharedUtil.instance().getString("versionName", ""));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk").length() > 0);
        phone.tap("tv_dialogOk");
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 已是最新版本
        server.data.getAsJsonObject("version").addProperty("versionName", "1.0");
        phone.tap("ll_updata");
        assertEquals("已经是最新版本", text("tv_dialogMsg"));
    }

    /**
     * With auto-update on and an empty version name, the screen stays on LoginAct while update.apk
     * is still downloaded.
     */
    @Test
    public void autoUpdateWithoutAVersionNameDownloadsQuietly() {
        server.data.getAsJsonObject("settings").addProperty("autoUpdate", "1");
        server.data.getAsJsonObject("version").addProperty("versionName", "");
        login("13800000001", "888888");
        phone.launch().tap("ll_updata");
        assertTrue(phone.front() instanceof LoginAct);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk").length() > 0);
    }

    /**
     * Three quick taps on the top-right area open the address screen pre-filled with the test
     * server's base URL. A value without a scheme is refused and the screen stays. A full address
     * is stored in both AppSetting and shared preferences with a trailing slash appended.
     */
    @Test
    public void threeQuickTapsSetTheServerAddress() {
        phone.launch().tap("ll_topRight").tap("ll_topRight").tap("ll_topRight");
        assertTrue(phone.front() instanceof Act_SetBaseurl);
        assertEquals(server.baseUrl(), text("et_baseUrl"));
        phone.type("et_baseUrl", "www.example.com").tap("btn_save");
        assertTrue(phone.front() instanceof Act_SetBaseurl);
        phone.type("et_baseUrl", "http://127.0.0.2:8090").tap("btn_save");
        assertEquals("http://127.0.0.2:8090/", AppSetting.getHttpData());
        assertEquals("http://127.0.0.2:8090/", SharedUtil.instance().getString("httpData", ""));
    }

    /**
     * The first back press only shows the exit hint. The second finishes LoginAct, leaving no
     * front activity.
     */
    @Test
    public void backTwiceExits() {
        phone.launch().back();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.front() instanceof LoginAct);
        phone.back();
        assertNull(phone.front());
    }

    /**
     * The first cb_read tap ticks the box and the second unticks it. So the empty password is
     * refused first, and once it is filled in, the unticked agreement is refused next.
     */
    @Test
    public void emptyFieldOrUntickedAgreementIsRefused() {
        phone.launch().type("et_user", "13800000001").type("et_pass", "").tap("cb_read").tap("btn_login");
        assertFalse(phone.find("btn_login").isClickable());
        assertEquals("请填写用户名和密码", ShadowToast.getTextOfLatestToast());
        phone.type("et_pass", "888888").tap("cb_read").tap("btn_login");
        assertEquals("请先阅读用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.front() instanceof LoginAct);
    }

    /**
     * Both failures show the server's own message, and Constant.getAdmin() stays null. The second
     * attempt taps login without re-ticking; it still reaches the server, since the box is still
     * ticked from the first attempt.
     */
    @Test
    public void wrongPasswordOrUnknownAccountShowsTheServersMessage() {
        login("13800000001", "000000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        phone.type("et_user", "13811111111").tap("btn_login");
        assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.front() instanceof LoginAct);
        assertNull(Constant.getAdmin());
    }

    /**
     * The base address is pointed at loopback port 1, where nothing is expected to listen. The
     * login fails with the connection-error toast and the screen stays.
     */
    @Test
    public void unreachableServerIsReported() {
        AppSetting.setHttpData("http://127.0.0.1:1/");
        login("13800000001", "888888");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("连接服务器失败"));
        assertTrue(phone.front() instanceof LoginAct);
    }
}

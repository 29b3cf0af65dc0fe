/*
 * Runs the login screen: it restores the last username and password, lets the user pick or delete
 * saved accounts, toggles password visibility, and hands login and version checks to
 * LoginPresenter through the ILoginView callbacks. Login is allowed only when the agreement box is
 * ticked and the button is in its clickable state. On success, loginSuccess stores the account in
 * the LitePal UserMsg table and opens MainAct. setVersion compares the installed version with the
 * reported one and either shows a dialog or continues to setAutoUpdata, after a storage permission
 * request on Android 6.0 and above. Three quick taps on the top-right text open Act_SetBaseurl
 * through the Handler.
 */
package com.bradavia.cywl.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavia.cywl.R;
import com.bradavia.cywl.base.BaseMvpActivity;
import com.bradavia.cywl.bean.UserMsg;
import com.bradavia.cywl.constant.Constant;
import com.bradavia.cywl.dialog.Dialog_Custom;
import com.bradavia.cywl.ui.changepass.ChangePassAct;
import com.bradavia.cywl.ui.findpass.Act_FindPass;
import com.bradavia.cywl.ui.main.MainAct;
import com.bradavia.cywl.ui.register.Act_Register;
import com.bradavia.cywl.ui.setbaseurl.Act_SetBaseurl;
import com.bradavia.cywl.ui.useragreement.UserAgreementAct;
import com.bradavia.cywl.utils.system.AppManager;
import com.bradavia.cywl.utils.system.PermissionsUtils;
import com.bradavia.cywl.utils.system.SystemUtils;
import com.bradavia.cywl.utils.system.VersionUpdate;
import com.bradavia.cywl.utils.text.SharedUtil;
import com.bradavia.cywl.utils.text.StringUtil;
import com.bradavia.cywl.utils.view.BaseRecyclerAdapter;
import com.bradavia.cywl.utils.view.BaseRecyclerHolder;
import com.bradavia.cywl.utils.view.RecyManager;
import com.bradavia.cywl.utils.view.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LoginAct extends BaseMvpActivity<ILoginView, LoginPresenter> implements ILoginView, Dialog_Custom.ICustomDialog {
    @BindView(R.id.iv_moreUser)
    ImageView iv_moreUser;
    @BindView(R.id.rcy_login)
    RecyclerView rcy_login;
    @BindView(R.id.iv_showPass)
    ImageView iv_showPass;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.ll_passBottom)
    LinearLayout ll_passBottom;
    @BindView(R.id.tv_topRight)
    TextView tv_topRight;
    @BindView(R.id.tv_versionsNo)
    TextView tv_versionsNo;
    @BindView(R.id.ll_userAgreement)
    LinearLayout ll_userAgreement;
    @BindView(R.id.cb_read)
    CheckBox cb_read;

    /**
     * Looked up in init rather than bound, and returned by getEtUser and getPass; they are null
     * until init has run.
     */
    private EditText et_user,et_pass;
    /**
     * Time of the last accepted back press, used by onKeyDown for the three-second double-press
     * exit.
     */
    private long time = 0;
    private BaseRecyclerAdapter<UserMsg> adapter;
    private boolean isPassShow = false;
    /**
     * Tracks whether the saved-account list is open; only changeUserShow flips it, so the arrow
     * icon and the list visibility stay in step.
     */
    private boolean isUserShow = false;
    /**
     * Reloaded from LitePal each time the list opens and on login, so deleted or newly saved
     * accounts show up on the next open.
     */
    private List<UserMsg> userMsgs;
    private boolean isAutoUpdate = false;
    private VersionUpdate versionUpdate;
    private PermissionsUtils permissions;
    /**
     * setVersion stores these so onRequestPermissionsResult can resume setAutoUpdata with the same
     * values once storage permission is granted.
     */
    private String versionName, isDownloading,updataMsg,url;

    @Override
    protected int initViewId() {
        return R.layout.act_login;
    }

    @Override
    public LoginPresenter initPresenter() {
        return  new LoginPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("登录");
        initTopRightText("隐藏按钮");
        tv_topRight.setTextColor(getResources().getColor(R.color.themeCorlor));
        hideBack();
        versionUpdate = new  VersionUpdate(this);
        //权限控制
        permissions = new PermissionsUtils(this);
        permissions.storage();
        permissions.location();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.installApk();
        }
        et_user = findViewById(R.id.et_user);
        et_pass = findViewById(R.id.et_pass);
        // Prefills the fields from the "username" and "pass" shared keys; an empty string is used
        // when a key is absent.
        et_user.setText(SharedUtil.instance().getString("username",""));
        et_pass.setText(SharedUtil.instance().getString("pass",""));
        tv_versionsNo.setText(SystemUtils.getAppVersion(getApplicationContext()));
        // Runs last, after et_user and et_pass are assigned, because the presenter reaches them
        // through getEtUser and getPass.
        presenter.setTextChangedListener();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.tv_forget,R.id.iv_moreUser,R.id.ll_passBottom,R.id.tv_register,R.id.ll_updata,R.id.iv_showPass,R.id.ll_topRight,R.id.btn_login,R.id.tv_userAgreement})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_moreUser:
                // Toggling first means isUserShow below already holds the new state; closing goes
                // through changeUserShow, which hides the list.
                changeUserShow();
                et_user.requestFocus();
                if(isUserShow){
                    userMsgs = DataSupport.findAll(UserMsg.class);
                    // With no saved accounts the arrow still flips to up but the list stays
                    // hidden.
                    if(userMsgs != null && userMsgs.size() > 0){
                        rcy_login.setVisibility(View.VISIBLE);
                        // The adapter is built only on the first open and then reused, with fresh
                        // data each time.
                        if(adapter == null){initRcy();}
                        adapter.setData(userMsgs);
                        rcy_login.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_passBottom:
                if(isUserShow){
                    changeUserShow();
                }
                break;
            case R.id.iv_showPass:
                isPassShow = !isPassShow;
                if(isPassShow){
                    iv_showPass.setBackground(getResources().getDrawable(R.mipmap.pass_on));
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    iv_showPass.setBackground(getResources().getDrawable(R.mipmap.pass_off));
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                et_pass.requestFocus();
                if(et_pass.getText().toString().length()>0){
                    et_pass.setSelection(et_pass.getText().toString().length());//将光标移至文字末尾
                }
                break;
            case R.id.tv_userAgreement:
                // Opening the agreement also ticks the box, so reading it counts as accepting.
                cb_read.setChecked(true);
                openActivity(UserAgreementAct.class,null);
                break;
            case R.id.btn_login:
                if(cb_read.isChecked()){
                    // The clickable state, set by setBtnClickable and onActivityResult, acts as
                    // the flag that both fields are filled.
                    if(btn_login.isClickable()){
                        presenter.login();
                    }else{
                        ToastUtils.showToast("请填写用户名和密码");
                    }
                }else{
                    ToastUtils.showToast("请先阅读用户协议");
                }
                break;
            case R.id.tv_forget:
                Intent intent = new Intent(this,Act_FindPass.class);
                // Passes the typed number on; onActivityResult checks the result code 100, not
                // this request code.
                intent.putExtra("tel",et_user.getText().toString().trim());
                startActivityForResult(intent,100);
            break;
            case R.id.tv_register:
                openActivity(Act_Register.class,null);
                break;
            case R.id.ll_updata:
                // The version check starts only when storage() returns true.
                if(permissions.storage()){
                    presenter.getVersion();
                }
                break;
            case R.id.ll_topRight:
                // Hidden entry: tag starts at -1, and each tap cancels the pending reset. Tap one
                // sets tag to 0 and tap two sets it to 1, each scheduling a reset one second
                // later. A third tap while tag is 1 sends message 2 and opens Act_SetBaseurl, so
                // every tap must come within a second of the one before.
                handler.removeMessages(1);
                if (tag < 1) {
                    tag++;
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else if (tag == 1) {
                    handler.sendEmptyMessage(2);
                }
                break;
        }
    }


    private int tag = -1;
    /**
     * Message 1 is the delayed reset of the tap counter, and message 2 opens the base-URL screen;
     * both return tag to -1 so the sequence starts over.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tag = -1;
                    break;
                case 2:
                    openActivity(Act_SetBaseurl.class,null);
                    tag = -1;
                    break;
            }
        }
    };
    /***
     * 变换用户数据列表的布局
     */
    private void changeUserShow() {
        isUserShow = !isUserShow;
        if(isUserShow){
            // The up arrow marks the list as open; the list itself is made visible by the
            // iv_moreUser branch only when records exist.
            iv_moreUser.setBackground(getResources().getDrawable(R.mipmap.arrow_up));
        }else{
            iv_moreUser.setBackground(getResources().getDrawable(R.mipmap.arrow_down));
            rcy_login.setVisibility(View.GONE);
        }
    }

    private void initRcy(){
        RecyManager.setBase(this,rcy_login,2);
        adapter = new BaseRecyclerAdapter<UserMsg>(this,R.layout.item_user_msg) {
            @Override
            public void convert(BaseRecyclerHolder holder, final UserMsg userMsg, int position, boolean isScrolling) {
                // The divider is hidden on the first row only, so lines appear only between
                // accounts.
                if(position == 0){
                    holder.setViewVisible(R.id.line_userMsg,View.GONE);
                }else{
                    holder.setViewVisible(R.id.line_userMsg,View.VISIBLE);
                }
                holder.setText(R.id.tv_userMsg,userMsg.getUsername());
                holder.getView(R.id.iv_userMsg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rcy_login.setVisibility(View.GONE);
                        changeUserShow();
                        // The record is removed from LitePal while the list is closed, and the
                        // next open runs findAll again, so the row is gone by then.
                        userMsg.delete();
                    }
                });
                holder.getView(R.id.rl_userMsg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rcy_login.setVisibility(View.GONE);
                        changeUserShow();
                        // Choosing an account fills both fields with its stored username and
                        // password.
                        et_user.setText(userMsg.getUsername());
                        et_pass.setText(userMsg.getPass());
                    }
                });
            }
        };
        rcy_login.setAdapter(adapter);
    }

    /*******
     * 获取是否开启自动更新
     */
    private void getIsAutoUpdata(){
        // Only an autoUpdate value of exactly "1" turns auto update on; a missing setting, an
        // empty value or any other value leaves it off.
        if(Constant.getCommonSetting()!= null && !StringUtil.isEmpty(Constant.getCommonSetting().getAutoUpdate())){
            if("1".equals(Constant.getCommonSetting().getAutoUpdate())){
                isAutoUpdate = true;
            }else{
                isAutoUpdate = false;
            }
        }else{
            isAutoUpdate = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The first press, or a press more than 3000 ms after the last, only shows a toast and
            // records the time; a second press within that window calls AppExit.
            if (System.currentTimeMillis() - time > 3000) {
                ToastUtils.showToast("再按一次退出");
                time = System.currentTimeMillis();
                return true;
            } else {
                AppManager.instance().AppExit();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showLoading(Boolean isClickable,String msg){
        bShowLoading(isClickable,msg);
    }

    @Override
    public void hideLoading(){
        bHideLoading();
    }

    @Override
    public EditText getEtUser() {
        return et_user;
    }

    @Override
    public EditText getPass() {
        return et_pass;
    }

    @Override
    public void setBtnClickable(boolean isClickable) {
        // The background drawable follows the clickable state so the button looks disabled
        // whenever login is blocked.
        if(isClickable){
            btn_login.setClickable(true);
            btn_login.setBackgroundResource(R.drawable.bt_bg_xml);
        }else{
            btn_login.setClickable(false);
            btn_login.setBackgroundResource(R.drawable.bt_bg_false);
        }
    }

    @Override
    public void loginSuccess() {
        // finish() does not stop this method, so the account is still saved and MainAct is still
        // opened below.
        finish();
        Bundle bundle = new Bundle();
        // MainAct receives isShowPas as true only when the trimmed password equals this literal.
        if("123456".equals(et_pass.getText().toString().trim())){
            bundle.putBoolean("isShowPas",true);
        }else{
            bundle.putBoolean("isShowPas",false);
        }
        boolean isSave = false;
        userMsgs = DataSupport.findAll(UserMsg.class);
        if(userMsgs != null && userMsgs.size() > 0){
            for (UserMsg us : userMsgs) {
                // Updates the stored password of every record whose username matches the trimmed
                // input; if none matches, a new record is saved, so one login never adds a second
                // entry for an existing name.
                if(us.getUsername().equals(et_user.getText().toString().trim())){
                    isSave = true;
                    us.setPass(et_pass.getText().toString().trim());
                    us.save();
                }
            }
        }
        if(!isSave){
            UserMsg userMsg = new UserMsg();
            userMsg.setUsername(et_user.getText().toString().trim());
            userMsg.setPass(et_pass.getText().toString().trim());
            userMsg.save();
        }
        openActivity(MainAct.class,bundle);
    }

    @Override
    public void setVersion(String versionName,String updataMsg,String url) {
        try {
            this.updataMsg = updataMsg;
            this.url = url;
            // An empty reported version leaves the cached versionName and VersionUpdate's value
            // unchanged, yet the comparison below still uses the parameter.
            if(!TextUtils.isEmpty(versionName)){
                this.versionName = versionName;
                if(versionUpdate != null){
                    versionUpdate.setVersionName(versionName);
                }
            }
            getIsAutoUpdata();
            //自动更新是否正在下载中
            isDownloading = SharedUtil.instance().getString("isDownloading","false");
            // A match with the installed versionName saves it under "version" and only shows the
            // up-to-date dialog; any other value, including null, goes to the update path.
            if((getPackageManager().getPackageInfo(getPackageName(), 0)).versionName.equals(versionName)){
                SharedUtil.instance().saveString("version",getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                new Dialog_Custom(this,"已经是最新版本","我知道了",0).showDialog();
            }else{
                //判断当前android版本是否大于6.0
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //判断有没用权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 9 is handled in onRequestPermissionsResult, which calls
                        // setAutoUpdata only if the grant succeeds.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
                    } else {
                        setAutoUpdata(updataMsg,url,isDownloading);
                    }
                } else {
                    setAutoUpdata(updataMsg,url,isDownloading);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("获取系统版本号出错");
        }
    }

    private void setAutoUpdata(String updataMsg,String url,String isDownloading) {
        // Value of the "versionName" shared key, compared with the reported version to decide
        // whether a finished download can be installed.
        String curversion_new = SharedUtil.instance().getString("versionName","");
        // With auto update off, upDataApp gets the URL and message. With it on and the stored
        // versionName equal to the reported one, the install dialog opens with label 2. Otherwise
        // downLoadApk starts at once with false and the URL.
        if (!isAutoUpdate ) {
            versionUpdate.upDataApp(url, updataMsg,isAutoUpdate,versionName);
        } else if ((isAutoUpdate && curversion_new.equals(versionName))) {
            new Dialog_Custom(this,versionUpdate, getResources().getString(R.string.update_text),"安装",2).showDialog();
        } else {
            versionUpdate.downLoadApk(false,url);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 9 :
                // An empty result array, as when the request is cancelled, counts as refused and
                // shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAutoUpdata(updataMsg,url,isDownloading);
                } else {
                    ToastUtils.showToast("相关权限未开启，请先开启权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception here, such as a null data Intent, is caught and ignored, leaving the
        // fields as they were.
        try {
            if(resultCode == 100){//成功修改密码之后的返回电话号码和修改过的密码
                String tel = data.getStringExtra("tel");
                String password = data.getStringExtra("password");
                et_user.setText(tel);
                et_pass.setText(password);
                // Recomputes the button state itself, because setText here is the only place the
                // refilled values would otherwise need the presenter's listener.
                if(!StringUtil.isEmpty(tel) && !StringUtil.isEmpty(password)){
                    btn_login.setClickable(true);
                    btn_login.setBackgroundResource(R.drawable.bt_bg_xml);
                }else{
                    btn_login.setClickable(false);
                    btn_login.setBackgroundResource(R.drawable.bt_bg_false);
                }
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onDismiss(int label) {
        // Only label 1 opens ChangePassAct; dismissals with other labels do nothing.
        if(label == 1){
            openActivity(ChangePassAct.class,null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the Handler reference when the activity is destroyed.
        handler = null;
    }

}

/*
 * Entry login screen whose single submit area toggles between WeChat login and phone login. In
 * WeChat mode a click sends a SendAuth request through the WeChat SDK; in phone mode it calls
 * JumpActivityUtils.openLoginPhoneNumberActivity. The activity registers with EventBus during data
 * setup and unregisters in onDestroy. In between, it closes itself when a LoginStateEvent reports
 * success, as posted by the bind-phone and phone-login screens.
 */
package com.dranero.newegou.mould.login.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.mould.login.event.LoginStateEvent;
import com.dranero.newegou.utils.JumpActivityUtils;
import com.dranero.newegou.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {

    private LinearLayout login_ll_submit;
    private TextView login_tv_three;
    private TextView login_tv_submit;
    private TextView login_tv_user_agreement;
    /**
     * true selects WeChat mode, the starting state; login_tv_three flips it and swaps the submit
     * text, the background and its own label to match.
     */
    private boolean loginisWx = true;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();

        // Registering lets onEvent receive LoginStateEvent; the matching unregister in onDestroy
        // stops the bus from holding on to a finished activity.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateContentView() {

        View view = View.inflate(mContext, R.layout.activity_login, null);

        login_ll_submit = view.findViewById(R.id.login_ll_submit);

        login_tv_submit = view.findViewById(R.id.login_tv_submit);
        login_tv_three = view.findViewById(R.id.login_tv_three);
        login_tv_user_agreement = view.findViewById(R.id.login_tv_user_agreement);

        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        // 切换微信登录 / 手机登录
        login_tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click swaps to the other mode, so the label on login_tv_three always names
                // the mode a tap would switch to.
                if(loginisWx){
                    loginisWx = false;
                    login_tv_submit.setText("手机快捷登录");
                    login_ll_submit.setBackground(mContext.getResources().getDrawable(R.mipmap.login_bottom_phone_bg));
                    login_tv_three.setText("返回");
                }else {
                    loginisWx = true;
                    login_tv_submit.setText("微信登录");
                    login_ll_submit.setBackground(mContext.getResources().getDrawable(R.mipmap.login_bottom_wx_bg));
                    login_tv_three.setText("手机快捷登录");
                }

            }
        });

        // 登录
        login_ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches enable the area again before returning, so it stays disabled only
                // while this handler runs.
                login_ll_submit.setEnabled(false);

                if(loginisWx){
                    FunUmeng.onEvent(mContext,"login_btn_wx");
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
                    // If the WeChat app is missing, no auth request is sent and a toast asks the
                    // user to install it.
                    boolean flag = api.isWXAppInstalled();
                    if(flag){
                        SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo asks for access to the user's profile, and the state
                        // value is returned with the WeChat response.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test1";
                        api.sendReq(req);
                    }else {
                        ToastUtils.instance().show("请先安装微信客户端");
                    }

                    login_ll_submit.setEnabled(true);
                }else {
                    FunUmeng.onEvent(mContext,"login_btn_phone");
                    JumpActivityUtils.getInstance().openLoginPhoneNumberActivity(mContext);
                    login_ll_submit.setEnabled(true);
                }
            }
        });

        // 用户协议
        login_tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpActivityUtils.getInstance().openWebViewActivity(mContext, "https://app.example/#/user_agreement?isDevice=1");
            }
        });

    }

    /**
     * Any success event closes the login screen, whichever screen posted it; events with isSuccess
     * false are ignored.
     */
    @Subscribe
    public void onEvent(LoginStateEvent event) {
        if(event.isSuccess){
            finish();
        }
    }

}

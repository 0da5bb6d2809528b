/*
 * Signs a user in with a phone number and an SMS code. Each click first validates the number, then
 * asks LoginPhoneNumberPresenter either to send a code or to log in. The presenter reports back
 * through sendSmsSuccess, which starts a 60-second resend countdown. It also calls onloginSuccess,
 * which resets three stored flags, posts LoginStateEvent(true) so that LoginActivity closes, and
 * finishes this screen. The timer is created on the first successful send, reused afterwards and
 * cancelled in onDestroy.
 */
package com.dranero.newegou.mould.login.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.base.BaseActivity;
import com.dranero.newegou.bean.LoginPhoneStateBean;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.mould.login.event.LoginStateEvent;
import com.dranero.newegou.mould.login.presenter.LoginPhoneNumberPresenter;
import com.dranero.newegou.utils.ExpressionUtil;
import com.dranero.newegou.utils.SharedPreferencesUtil;
import com.dranero.newegou.utils.ToastUtil;
import com.dranero.newegou.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class LoginPhoneNumberActivity extends BaseActivity {
    private LoginPhoneNumberPresenter mPresenter;
    private CountDownTimer mTimer;
    private EditText login_et_user_phone, login_et_user_code;
    private TextView login_tv_user_getcode;
    /**
     * Public, unlike the other views; the login click disables it and nothing in this class
     * enables it again.
     */
    public Button login_bt_user_login;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new LoginPhoneNumberPresenter(this);
    }

    @Override
    public View onCreateContentView() {

        View view = View.inflate(mContext, R.layout.activity_user_phone_login, null);

        login_et_user_phone = view.findViewById(R.id.login_et_user_phone);
        login_et_user_code = view.findViewById(R.id.login_et_user_code);
        login_tv_user_getcode = view.findViewById(R.id.login_tv_user_getcode);
        login_bt_user_login = view.findViewById(R.id.login_bt_user_login);

        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();

    }

    @Override
    public void setViewListener() {
        super.setViewListener();

        // 获取验证码
        login_tv_user_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPhone()) {
                    FunUmeng.onEvent(mContext,"phonelogin_btn_sms");
                    mPresenter.sendPhoneSmsCode(login_et_user_phone.getText().toString().trim());
                }
            }
        });

        // 登录
        login_bt_user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is checked before the code, so when both fields are empty only the
                // phone-number toast appears.
                if (checkPhone()) {
                    if (!TextUtils.isEmpty(login_et_user_code.getText().toString().trim())) {
                        // Disabled before the request so a second tap cannot start another login.
                        login_bt_user_login.setEnabled(false);
                        FunUmeng.onEvent(mContext,"phonelogin_btn");
                        mPresenter.loginPhoneNumber(login_et_user_phone.getText().toString().trim(),login_et_user_code.getText().toString().trim());
                    }else {
                        ToastUtil.showToast("验证码不能为空");
                        login_et_user_code.selectAll();
                    }
                }

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the countdown callbacks from updating views after the activity is
        // destroyed.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Returns true only for a non-empty trimmed number that ExpressionUtil.isMobileNum accepts;
     * otherwise it shows a toast and selects the field's text for retyping.
     */
    private boolean checkPhone() {
        boolean isPone = false;
        if (TextUtils.isEmpty(login_et_user_phone.getText().toString().trim())) {
            ToastUtil.showToast("手机号不能为空");
            login_et_user_phone.selectAll();
        } else if (!ExpressionUtil.isMobileNum(login_et_user_phone.getText().toString().trim())) {
            ToastUtil.showToast("手机格式有问题");
            login_et_user_phone.selectAll();
        } else {
            isPone = true;
        }
        return isPone;
    }

    public void sendSmsSuccess(LoginPhoneStateBean bean) {

        // sendType 0 means the code was sent and the countdown begins. Other values show only the
        // server message and leave the get-code view as it was, so no countdown starts and the
        // user can tap again.
        if(bean.getSendType() == 0){
            login_tv_user_getcode.setEnabled(false);

            login_et_user_code.setFocusable(true);
            login_et_user_code.setFocusableInTouchMode(true);
            login_et_user_code.requestFocus();

            login_tv_user_getcode.setBackground(getResources().getDrawable(R.drawable.bg_round_15_ffffff_stork_b2b2b2));

            // Built on the first successful send and restarted afterwards; start() runs the full
            // 60 seconds again from the current time.
            if(mTimer == null){
                mTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isFinishing()){
                            // Integer division of the remaining milliseconds gives whole seconds,
                            // so 30,500 ms left shows as "30s".
                            login_tv_user_getcode.setText(millisUntilFinished / 1000 + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The end of the countdown restores the label and clears the grey
                        // background set at send time, so another code can be requested.
                        login_tv_user_getcode.setEnabled(true);

                        login_tv_user_getcode.setText("获取验证码");

                        login_tv_user_getcode.setBackground(null);
                    }
                };
                mTimer.start();
            }else {
                mTimer.start();
            }
        }else {
            ToastUtils.instance().show(bean.getMsg());
        }

    }

    public void onloginSuccess() {
        // Each successful login writes false to these three preference keys before announcing the
        // login.
        SharedPreferencesUtil.saveBooleanData(mContext, "ad_dialog1", false);
        SharedPreferencesUtil.saveBooleanData(mContext, "ad_dialog2", false);
        SharedPreferencesUtil.saveBooleanData(mContext, "ad_kaiping", false);

        // Posted before finishing; LoginActivity is subscribed and closes itself on a success
        // value.
        EventBus.getDefault().post(new LoginStateEvent(true));
        finish();
    }

    public void onUpdateClipBoard(String adclick, String userkey) {
        // Only forwards to the presenter; no clipboard state is kept here.
        mPresenter.localClipBoard(adclick, userkey);
    }
}

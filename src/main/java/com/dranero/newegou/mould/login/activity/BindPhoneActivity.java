/*
 * Lets a user who signed in through WeChat attach a phone number to that account. The WeChat
 * profile arrives as a serialized intent extra. The user requests an SMS code and then submits the
 * phone number and code, both through BindPhoneActivityPresenter. The presenter reports back
 * through sendSmsSuccess, which starts a 60-second resend countdown. It also calls
 * onUpdateWxBindPhoneSuccess, which closes this screen and posts LoginStateEvent(true) so that
 * LoginActivity closes as well.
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
import com.dranero.newegou.bean.SendSmsCallBackBean;
import com.dranero.newegou.bean.WXuserDetailBean;
import com.dranero.newegou.funumeng.FunUmeng;
import com.dranero.newegou.mould.login.event.LoginStateEvent;
import com.dranero.newegou.mould.login.presenter.BindPhoneActivityPresenter;
import com.dranero.newegou.utils.ExpressionUtil;
import com.dranero.newegou.utils.ToastUtil;
import com.dranero.newegou.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class BindPhoneActivity extends BaseActivity {
    private BindPhoneActivityPresenter mPresenter;
    private CountDownTimer mTimer;
    /**
     * WeChat profile read from the "bean" extra; it is null when the extra is missing, and both
     * click handlers then skip the presenter call.
     */
    private WXuserDetailBean bean;
    private EditText login_et_user_phone, login_et_user_code;
    private TextView login_tv_user_getcode;
    /**
     * Public, unlike the other views, so code outside this class can reach it; the bind click
     * disables it and nothing in this class enables it again.
     */
    public Button login_bt_user_bind;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new BindPhoneActivityPresenter(this);
        bean = (WXuserDetailBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public View onCreateContentView() {

        View view = View.inflate(mContext, R.layout.activity_bind_phone, null);

        login_et_user_phone = view.findViewById(R.id.login_et_user_phone);
        login_et_user_code = view.findViewById(R.id.login_et_user_code);
        login_tv_user_getcode = view.findViewById(R.id.login_tv_user_getcode);
        login_bt_user_bind = view.findViewById(R.id.login_bt_user_bind);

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
                    // Without a profile there is no unionid to send, so the code request is
                    // skipped and no message is shown.
                    if(bean != null){
                        FunUmeng.onEvent(mContext,"phonebinding_btn_sms");
                        mPresenter.sendPhoneSmsCode(login_et_user_phone.getText().toString().trim(),bean.getUnionid());
                    }
                }
            }
        });

        // 绑定
        login_bt_user_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkPhone()) {
                    String phone = login_et_user_phone.getText().toString().trim();
                    String code = login_et_user_code.getText().toString().trim();

                    if (!TextUtils.isEmpty(code)) {
                        if(bean != null){
                            // Disabled before the request so a second tap cannot submit the bind
                            // twice.
                            login_bt_user_bind.setEnabled(false);
                            FunUmeng.onEvent(mContext,"phonebinding_btn");
                            // The profile fields from the intent extra are forwarded as they are,
                            // with an empty string in the fourth position.
                            mPresenter.wxBindPhoneNumber(code,bean.getUnionid(),phone,"",bean.getOpenid(),bean.getNickname(),
                                    bean.getCountry(),bean.getProvince(),bean.getCity(),bean.getHeadimgurl(),bean.getSex());
                        }else {
                            ToastUtils.instance().show("用户信息出错重新绑定");
                        }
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
        // Cancelling keeps the timer's onTick and onFinish from touching the views of a destroyed
        // activity; nulling it means a later send would build a new one.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Returns true only for a non-empty trimmed number that ExpressionUtil.isMobileNum accepts;
     * otherwise it shows a toast and selects the field's text so the user can retype it.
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

    public void sendSmsSuccess(SendSmsCallBackBean bean) {
        // sendType 0 means the code went out: the resend view is locked, focus moves to the code
        // field and the countdown starts. Any other value re-enables the view so the user can
        // retry.
        if(bean.getSendType() == 0){
            login_tv_user_getcode.setEnabled(false);

            login_et_user_code.setFocusable(true);
            login_et_user_code.setFocusableInTouchMode(true);
            login_et_user_code.requestFocus();

            login_tv_user_getcode.setBackground(getResources().getDrawable(R.drawable.bg_round_15_ffffff_stork_b2b2b2));

            // The timer is built once and reused on later sends; start() on the existing instance
            // runs the full 60 seconds again from now.
            if(mTimer == null){
                mTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!isFinishing()){
                            // Ticks arrive about every 1000 ms and integer division drops the
                            // fraction, so 44,990 ms left shows as "44s".
                            login_tv_user_getcode.setText(millisUntilFinished / 1000 + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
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
            login_tv_user_getcode.setEnabled(true);
        }

        // The server message is shown for both outcomes, after the view state has been set.
        ToastUtils.instance().show(bean.getMsg());
    }

    public void onUpdateWxBindPhoneSuccess() {
        // LoginActivity is subscribed to this event and finishes on a success value, so both
        // screens close.
        finish();
        EventBus.getDefault().post(new LoginStateEvent(true));
    }

    public void onUpdateClipBoard(String adclick, String userkey) {
        // Only forwards to the presenter; this class keeps no clipboard state.
        mPresenter.localClipBoard(adclick, userkey);
    }
}

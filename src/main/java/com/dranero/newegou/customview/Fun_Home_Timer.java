package com.dranero.newegou.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.newegou.R;

import java.util.Timer;
import java.util.TimerTask;

/** 首页倒计时自定义 */
public class Fun_Home_Timer extends LinearLayout {

    /**
     * Called when the count falls below zero. It may be null.
     */
    private OnFinshTimer onFinshTimer;

    public OnFinshTimer getOnFinshTimer() {
        return onFinshTimer;
    }

    public void setOnFinshTimer(OnFinshTimer onFinshTimer) {
        this.onFinshTimer = onFinshTimer;
    }

    /** The m context. */
    private Context mContext;

    /** The m root view. */
    private View mRootView = null;

    /** 时 */
    private TextView tv_hour_timer;
    /** 分 */
    private TextView tv_minute_timer;
    /** 秒 */
    private TextView tv_second_timer;

    /**
     * @param context the context
     */
    public Fun_Home_Timer(Context context) {
        this(context, null);
    }

    /**
     * @param context the context
     * @param attrs the attrs
     */
    public Fun_Home_Timer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 通用(实现父类的构造方法).
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public Fun_Home_Timer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialViews();
    }

    /** Initial view. **/
    private void initialViews() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.include_home_timer, this, true);
        tv_hour_timer = (TextView) mRootView.findViewById(R.id.tv_hour_timer);
        tv_minute_timer = (TextView) mRootView.findViewById(R.id.tv_minute_timer);
        tv_second_timer = (TextView) mRootView.findViewById(R.id.tv_second_timer);
    }

    /**
     * Gets the second.
     *
     * @return the second
     */
    private String getSecond() {
        // 秒
        long second = mCcountDownTime % 3600 % 60 % 60;
        // Pads the value to two digits. For example, 3725 seconds shows as 01:02:05.
        return second < 10 ? "0" + second : String.valueOf(second);
    }

    /**
     * Gets the minute.
     *
     * @return the minute
     */
    private String getMinute() {
        // 分
        long minute = mCcountDownTime % 3600 / 60;
        return minute < 10 ? "0" + minute : String.valueOf(minute);
    }

    /**
     * Gets the hour.
     *
     * @return the hour
     */
    private String getHour() {
        // 时
        long hour = mCcountDownTime / 3600;
        // Hours are not capped at 24: 90000 seconds shows "25", and 360000 shows three digits,
        // "100".
        return hour < 10 ? "0" + hour : String.valueOf(hour);
    }

    private boolean isAdd = false;

    /**
     * 开启计时器
     * 
     * @param countDownTime 相差时间
     * @param countUp 增加或者减少
     */
    public void startTimer(long countDownTime, boolean countUp) {
        // When countUp is true the count goes up by one each second; when false it goes down.
        isAdd = countUp;
        // Cancelling first ensures that only one timer changes the count when startTimer is called
        // again.
        stopTimer();
        mCcountDownTime = countDownTime;
        // A start value of zero or less schedules nothing. The old text stays and onFinishTime is
        // not called.
        if (mCcountDownTime > 0) {
            // The starting value shows at once and each step comes a second later, so a count
            // down ends no sooner than countDownTime seconds.
            handler.sendEmptyMessage(1000);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isAdd) {
                        mCcountDownTime++;
                    } else {
                        mCcountDownTime--;
                    }
                    // The task runs on the Timer thread, so the TextViews are only set through the
                    // handler, on the thread that created this view.
                    handler.sendEmptyMessage(1000);
                }
            }, 1000, 1000);
        }
    }

    /**
     * 停止计时器.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** The m ccount down time. */
    private volatile long mCcountDownTime;
    /** The timer. */
    private Timer timer;

    /** The handler. */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 00:00:00 is still shown. The finish callback fires on the next tick, when the count
            // reaches -1. When counting up from a positive start it never fires.
            if (mCcountDownTime>=0) {
                String hour = getHour();
                String minute = getMinute();
                String second = getSecond();
                tv_hour_timer.setText(hour);
                tv_minute_timer.setText(minute);
                tv_second_timer.setText(second);
            } else {
                // 停止计时器
                stopTimer();
                if (onFinshTimer != null) {
                    onFinshTimer.onFinishTime();
                }
            }
        }
    };

    public interface OnFinshTimer {
        /** 到时的响应事件 */
        public void onFinishTime();
    }
}

/*
 * Shows a red-packet popup with a title, an amount, a subtitle and one action button. The
 * one-argument constructor inflates the layout and makes the close icon and root-view taps
 * dismiss. setOneBtData fills the popup from a task and picks its wording by task id.
 * setShareBtData fills fixed share wording from a share bean. Both show the popup. The action
 * button only calls RedPackageBtListener and does not dismiss.
 */
package com.dranero.newegou.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.newegou.R;
import com.dranero.newegou.bean.HomePageRedPacketBean;
import com.dranero.newegou.bean.TaskPack;
import com.dranero.newegou.utils.NumberUtils;

/**
 * 说明：拼手气红包
 */

public class NewEgouRedPackageDialog extends Dialog {
    private TextView dialog_red_package_title, dialog_red_package_money, dialog_red_package_subname;
    private Button dialog_red_package_bt;
    private ImageView dialog_close;

    public NewEgouRedPackageDialog(@NonNull Context context) {
        super(context, R.style.TransparentFullScreenDialog);
        View view = View.inflate(context, R.layout.dialog_new_egou_redpackage, null);
        dialog_red_package_title = (TextView) view.findViewById(R.id.dialog_red_package_title);
        dialog_red_package_money = (TextView) view.findViewById(R.id.dialog_red_package_money);
        dialog_red_package_subname = (TextView) view.findViewById(R.id.dialog_red_package_subname);;
        dialog_red_package_bt = (Button) view.findViewById(R.id.dialog_red_package_bt);;
        dialog_close = (ImageView) view.findViewById(R.id.dialog_close);

        setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Inflates nothing, so the view fields that both set methods write to stay unset; use the
     * one-argument constructor.
     */
    public NewEgouRedPackageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewEgouRedPackageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOneBtData(TaskPack bean, final RedPackageBtListener listener) {
        dialog_red_package_title.setText(bean.getTypeName());
        String dialog_red_package_subname_text;
        String dialog_red_package_bt_text;
        // A switch on a String compares with equals, so the id must be non-null. Ids 11, 12, 14
        // and 15 get task-specific subtitle and button wording, and any other id, e.g. 13, gets
        // the generic wording.
        switch (bean.getId()) {
            case "11":
                dialog_red_package_subname_text = "浏览攻略页即可领取，soeasy~";
                dialog_red_package_bt_text = "看攻略赚红包";
                break;
            case "12":
                dialog_red_package_subname_text = "新人首单专属奖励，下单即可领取";
                dialog_red_package_bt_text = "去下单";
                break;
            case "14":
                dialog_red_package_subname_text = "APP登录即可领取";
                dialog_red_package_bt_text = "下载app";
                break;
            case "15":
                dialog_red_package_subname_text = "分享到群里和好友一起瓜分";
                dialog_red_package_bt_text = "去瓜分";
                break;
            default:
                dialog_red_package_subname_text = "易购宝贝红包";
                dialog_red_package_bt_text = "领取";
                break;
        }
        // The amount is NumberUtils.deleteZero(taskMoney, 100) with .00 appended as text, so the
        // shown string always ends in .00.
        dialog_red_package_money.setText(NumberUtils.deleteZero(bean.getTaskMoney(),100)+".00");
        dialog_red_package_subname.setText(dialog_red_package_subname_text);
        dialog_red_package_bt.setText(dialog_red_package_bt_text);
        dialog_red_package_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtClickListener();
                }
            }
        });
        show();
    }

    public void setShareBtData(HomePageRedPacketBean.HomeShareRedPacket bean,  final RedPackageBtListener listener) {
        dialog_red_package_title.setText("拼手气红包");
        // Unlike setOneBtData, no .00 is appended here, and the subtitle and button wording match
        // those for task id 15.
        dialog_red_package_money.setText(NumberUtils.deleteZero(bean.getShareMoney(),100));

        dialog_red_package_subname.setText("分享到群里和好友一起瓜分");
        dialog_red_package_bt.setText("去瓜分");
        dialog_red_package_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtClickListener();
                }
            }
        });
        show();
    }
    /**
     * Called on each action-button tap from either set method; the listener must dismiss the
     * dialog itself if that is wanted.
     */
    public interface RedPackageBtListener {
        void onBtClickListener();
    }
}

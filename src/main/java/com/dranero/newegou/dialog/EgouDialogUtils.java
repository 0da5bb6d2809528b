/*
 * Static helpers that build and show EgouDialog and EgouTextDialog. Each create method builds a
 * dialog only when the context's Activity is not finishing, and otherwise returns null. Each show
 * method calls a create method and shows the dialog if it is not null. The context must be an
 * Activity, since every create path casts it. Overloads fill in defaults: -1 keeps the layout's
 * image, a null title hides the title area, null labels keep the dialog's default labels, and some
 * overloads use the dialog_tips icon with a fixed title.
 */
package com.dranero.newegou.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dranero.newegou.R;

public class EgouDialogUtils {

    /**
     * @param context
     * @param message
     * @param left              左侧按钮
     * @param right             右侧按钮
     * @param leftBtnListener   左侧按钮监听
     * @param rightBtnListener  右侧按钮监听
     * @return
     */
    public static EgouDialog createDialog(Context context, String message, String left, String right, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        // -1 keeps the layout's default image, and the null title hides the title area.
        return createDialog(context, -1, null, message, left, right, leftBtnListener, rightBtnListener);
    }

    /**
     *
     * @param context
     * @param image_id_res 图片资源id 如R.mipmap.dialog_tips
     * @param title
     * @param message
     * @param left
     * @param right
     * @param leftBtnListener
     * @param rightBtnListener
     * @return
     */
    public static EgouDialog createDialog(Context context, int image_id_res, String title, String message, String left, String right, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        EgouDialog egouDialog=null;
        // The cast throws ClassCastException for a context that is not an Activity. A finishing
        // Activity gives null, so callers must check before showing.
        if(!((Activity)context).isFinishing()){
            egouDialog=new EgouDialog(context,image_id_res,title,message,left,right,leftBtnListener,rightBtnListener);
        }
        return egouDialog;
    }

    public static EgouDialog createDialog(Context context, int image_id_res, String title, String message, String left, String right, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener, int gravity) {
        EgouDialog egouDialog=null;
        if(!((Activity)context).isFinishing()){
            // A non-zero gravity replaces the length-based alignment of the message.
            egouDialog=new EgouDialog(context,image_id_res,title,message,left,right,leftBtnListener,rightBtnListener,gravity);
        }
        return egouDialog;
    }

    public static void showDialog(Context context, int image_id_res, String title, String message, String left, String right, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener, int gravity) {
        // Builds the dialog directly instead of through createDialog, with the same finishing
        // check.
        if(!((Activity)context).isFinishing()){
            EgouDialog dialog = new EgouDialog(context, image_id_res, title, message, left, right, leftBtnListener,
                    rightBtnListener, gravity);
            if (dialog != null)
                dialog.show();
        }
    }


    /**
     * 带有图标的dialog
     *
     * @param context
     * @param title
     * @param message
     * @param left              左侧按钮
     * @param right             右侧按钮
     * @param leftBtnListener   左侧按钮监听
     * @param rightBtnListener  右侧按钮监听
     */
    public static void showDialog(Context context, int imageResId, String title, String message, String left, String right, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        EgouDialog dialog = createDialog(context, imageResId, title, message, left, right, leftBtnListener, rightBtnListener);
        if (dialog != null)
            dialog.show();
    }


    public static void showDialog(Context context, String message, String left, String right, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        // Uses the dialog_tips icon and the fixed title string.
        EgouDialog dialog = createDialog(context, R.mipmap.dialog_tips, "温馨提示", message, left, right, leftBtnListener, rightBtnListener);
        if (dialog != null)
            dialog.show();
    }


    /**
     * 带有图标的dialog
     *
     * @param context
     * @param imageResId 图标
     * @param title
     * @param message
     * @param leftBtnListener   左侧按钮监听
     * @param rightBtnListener  右侧按钮监听
     * @return
     */
    public static EgouDialog createDialog(Context context, int imageResId, String title, String message, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        // Null labels make the dialog constructor keep its default button texts.
        return createDialog(context, imageResId, title, message, null, null, leftBtnListener, rightBtnListener);
    }

    /**
     *  带有图标的dialog
     * @param context
     * @param imageResId 图标
     * @param title
     * @param message
     * @param leftBtnListener
     * @param rightBtnListener
     */
    public static void showDialog(Context context, int imageResId, String title, String message, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        EgouDialog dialog = createDialog(context, imageResId, title, message, null, null, leftBtnListener, rightBtnListener);
        if (dialog != null)
            dialog.show();
    }

    public static EgouDialog createDialog(Context context, String message, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        // Leaves the layout's image and hides the title.
        return createDialog(context, -1, null, message, null, null, leftBtnListener, rightBtnListener);
    }

    public static void showDialog(Context context, String message, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        // Same defaults as the createDialog above, shown at once when not null.
        EgouDialog dialog = createDialog(context, -1, null, message, null, null, leftBtnListener, rightBtnListener);
        if (dialog != null)
            dialog.show();
    }


    /**
     * @param context
     * @param message
     * @param center             放中央按钮
     * @param centerBtnListener   放中央按钮监听
     * @return  只有一个确定按钮，居中显示
     */

    public static EgouDialog createDialog(Context context, String message, String center, View.OnClickListener centerBtnListener) {
        // A single-button dialog with the layout's image and no title.
        return createDialog(context, -1, null, message, center, centerBtnListener);
    }


    /**
     * @param context
     * @param image_id_res 设置中央图片显示，-1默认显示图片，-2表示不显示图片，其他是自定义图片
     * @param title
     * @param message
     * @param center             放中央按钮
     * @param centerBtnListener   放中央按钮监听
     * @return  只有一个确定按钮，居中显示
     */

    public static EgouDialog createDialog(Context context, int image_id_res, String title, String message, String center, View.OnClickListener centerBtnListener) {

        EgouDialog egouDialog=null;
        if(!((Activity)context).isFinishing()){
            // Uses the single-button constructor, so only the centre button is visible.
            egouDialog=new EgouDialog(context,image_id_res,title,message,center,centerBtnListener);
        }

        return egouDialog;
    }


    public static void showDialog(Context context, int image_id_res, String title, String message, String center, View.OnClickListener centerBtnListener) {
        EgouDialog egouDialog=createDialog(context,image_id_res,title,message,center,centerBtnListener);
        if (egouDialog != null)
            egouDialog.show();
    }

    public static void showDialog(Context context, int image_id_res, String title, String message, String center, View.OnClickListener centerBtnListener,boolean isClick) {
        EgouDialog egouDialog=createDialog(context,image_id_res,title,message,center,centerBtnListener);
        if (egouDialog != null) {
            // isClick is set after construction but before show. The first show runs onCreate,
            // which reads it, so false makes the dialog non-cancelable and stops buttons from
            // dismissing it.
            egouDialog.isClick=isClick;
            egouDialog.show();
        }
    }

    public static EgouTextDialog createTextDialog(Context context, int image_id_res, String title, String message, String center, View.OnClickListener centerBtnListener) {

        EgouTextDialog egouDialog=null;
        if(!((Activity)context).isFinishing()){
            // Passes the same arguments to EgouTextDialog, under the same finishing check.
            egouDialog=new EgouTextDialog(context,image_id_res,title,message,center,centerBtnListener);
        }

        return egouDialog;
    }

    public static void showTextDialog(Context context, int image_id_res, String title, String message, String center, View.OnClickListener centerBtnListener) {
        EgouTextDialog egouDialog=createTextDialog(context,image_id_res,title,message,center,centerBtnListener);
        if (egouDialog != null)
            egouDialog.show();
    }


    public static void showDialog(Context context, String message, String center, View.OnClickListener centerBtnListener, int gravity) {
        if(!((Activity)context).isFinishing()){
            // Built with -1 and a null title, so it has the layout's image, no title and the given
            // message alignment.
            EgouDialog jumpDialog = new EgouDialog(context, -1,
                    null, message, center, centerBtnListener,
                    gravity);
            jumpDialog.show();
        }

    }

    public static void showDefaultDialog(Context context, String message, String center, View.OnClickListener centerBtnListener, int gravity) {
        if(!((Activity)context).isFinishing()){
            // Uses the dialog_tips icon and the fixed title, with the given message alignment.
            EgouDialog jumpDialog = new EgouDialog(context, R.mipmap.dialog_tips,
                    "温馨提示", message, center, centerBtnListener,
                    gravity);
            jumpDialog.show();
        }

    }

    /**
     * Like showDefaultDialog, but with a caller-chosen title, and it returns the dialog unshown.
     * It returns null when the Activity is finishing.
     */
    public static EgouDialog newDefaultDialog(Context context, String title, String message, String center, View.OnClickListener centerBtnListener, int gravity) {
        EgouDialog egouDialog;
        if(!((Activity)context).isFinishing()){
            egouDialog= new EgouDialog(context, R.mipmap.dialog_tips,
                    title, message, center, centerBtnListener,
                    gravity);
        }else{
            egouDialog=null;
        }
        return egouDialog;
    }

    public static void showDialog(Context context, String message, String center, View.OnClickListener centerBtnListener) {
        // A single-button dialog with the dialog_tips icon and the fixed title.
        EgouDialog egouDialog=createDialog(context, R.mipmap.dialog_tips,
                "温馨提示", message, center, centerBtnListener);
        if (egouDialog != null)
            egouDialog.show();
    }

    /**
     * 创建Dailog确定按钮
     * <br/>
     * 可指定消息内容
     *
     * @param context
     * @param message
     * @param centerBtnListener
     */
    public static EgouDialog createDialog(Context context, String message, View.OnClickListener centerBtnListener) {
        EgouDialog egouDialog=null;
        if(!((Activity)context).isFinishing()){
            // The message-only constructor gives no title, image id 0 and one centre button.
            egouDialog=new EgouDialog(context, message, centerBtnListener);
        }
        return egouDialog;
    }

    public static void showDialog(Context context, String message, View.OnClickListener centerBtnListener) {
        EgouDialog dialog = createDialog(context, message, centerBtnListener);
        if (dialog != null)
            dialog.show();
    }

    /**
     * @param context
     * @param title
     * @param hint 提示语
     * @param message
     * @param left
     * @param right
     * @param leftBtnListener
     * @param rightBtnListener
     * @param edit  判断是否可编辑
     */
    public static void showDialog(Context context, String title, String hint, String message, String left, String right, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener, boolean edit) {
        // The parameters here are ordered hint then message, while createDialog takes message then
        // hint, so this call reorders them.
        EgouDialog egouDialog=createDialog(context,title,message,left,right,leftBtnListener,rightBtnListener,edit,hint);
        if (egouDialog != null)
            egouDialog.show();
    }
    
    /**
     * With edit true, the dialog shows an EditText, and the right button's tag carries the typed
     * text to rightBtnListener.
     */
    public static EgouDialog createDialog(Context context, String title, String message, String left, String right, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener, boolean edit,String hint) {
        EgouDialog egouDialog=null;
        if(!((Activity)context).isFinishing()){
            egouDialog=new EgouDialog(context,title,message,left,right,leftBtnListener,rightBtnListener,edit,hint);
        }
        return egouDialog;
    }
}

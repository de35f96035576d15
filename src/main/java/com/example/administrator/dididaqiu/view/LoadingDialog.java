/*
 * A Dialog subclass that shows a layout with an animated image and an optional description line.
 * The static helpers keep one shared instance in a static field. The two showDialog overloads
 * without a cancel flag dismiss the old instance and then create a fresh one. The overload with
 * the flag creates a dialog only when none is showing. dismissDialog closes whatever instance the
 * field holds.
 */
package com.example.administrator.dididaqiu.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.R;

/**
 * 加载动画
 */
public class LoadingDialog extends Dialog {

    private static ProgressDialog dialog;
    private Context context;
    private LayoutInflater inflater;
    private TextView mDesc;

    /**使用场景：展示加载动画*/
    public LoadingDialog(Context context) {
        // The one-argument constructor falls back to the LePayCommonDialog style; the two-argument
        // form lets the caller pick the theme.
        super(context, R.style.LePayCommonDialog);
        this.context = context;
        initUI();
    }

    public LoadingDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        initUI();
    }

    /**加载*/
    private void initUI() {
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.view_progress_dialog, null);
        // The content must be set before the lookups below, because the child views are read from
        // this inflated root.
        setContentView(v);
        // main progress dialog
        ImageView iv = (ImageView) v.findViewById(R.id.lepay_progess_image);
        // load the animation
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.lepay_progressdialog_anim);
        // The animation starts at construction, so it is already running by the time the dialog is
        // shown.
        iv.startAnimation(animation);
        // Kept as a field so that setDesc can change the text after construction.
        mDesc = (TextView) v.findViewById(R.id.lepay_progess_textview);
    }

    /**设置文字
     * @param desc(传入文字描述)*/
    public void setDesc(String desc) {
        if (mDesc != null) {
            // The view is made visible before the text is set, so a description shows whatever
            // visibility the layout gives it.
            mDesc.setVisibility(View.VISIBLE);
            mDesc.setText(desc);
        }
    }
    /**
     * The shared instance that every static helper reads, replaces or dismisses.
     */
    private static LoadingDialog loadingDialog;      //定义dialog

    public static void showDialog(Context context) {
        // Any previous dialog is closed before the field is overwritten, so its reference is not
        // lost while it is still on screen.
        dismissDialog();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        loadingDialog.setCancelable(true);
    }

    public static void showDialog(Context context, String desc) {
        dismissDialog();
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setDesc(desc);
        loadingDialog.show();
        loadingDialog.setCancelable(true);
    }

    /**使用场景：展示加载条*/
    public static void showDialog(Context context, String desc,
                                  boolean isCancelable) {
        // If a dialog is already showing, this call does nothing, so its desc and isCancelable
        // arguments are ignored. For example, calling it twice with "A" and then "B" leaves "A" on
        // screen.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setDesc(desc);
            loadingDialog.show();
            loadingDialog.setCancelable(isCancelable);
        }
    }

    public static void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}

/*
 * A modal dialog for an app update. It shows a headline built from a version string, the raw
 * version, a content text and two buttons whose labels and actions the caller supplies. A click
 * runs that button's caller listener, if one was set, and then always dismisses. Only the buttons
 * close the dialog: neither an outside touch nor a back press does.
 */
package com.valbevan.union.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valbevan.union.R;

/**
 *  更新弹框
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView btnOK;
    private TextView btnCancel;
    private TextView tvContent;
    private TextView tvTitle;
    private TextView tvVersion;
    private View.OnClickListener leftBtnListener;
    private View.OnClickListener rightBtnListener;

    public UpdateDialog(Context context, String title,String content) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_update);
        btnOK = findViewById(R.id.tv_ok);
        btnCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvVersion = findViewById(R.id.tv_version);
        // A null title fails this check and then throws in replaceAll, so callers must pass ""
        // rather than null when there is no version.
        if ("".equals(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            // Removes every upper- and lower-case V before adding the suffix. For example,
            // "V1.2.0" becomes "1.2.0" in the headline, and a "v" inside the text is removed too.
            tvTitle.setText(title.replaceAll("V","").replaceAll("v","")+"版本更新啦！");
        }
        // The version line always shows the title exactly as given, even when the headline above
        // is hidden.
        tvVersion.setText(title);
        tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Outside touches are blocked, and keylistener swallows back.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keylistener);
    }


    /**
     * Labels the tv_cancel button. A null listener is allowed, and then a click only dismisses.
     */
    public void setLeftBtnListener(String text, View.OnClickListener onClickListener) {
        btnCancel.setText(text);
        leftBtnListener = onClickListener;
    }

    public void setRightBtnListener(String text, View.OnClickListener onClickListener) {
        btnOK.setText(text);
        rightBtnListener = onClickListener;
    }


    /**
     * The caller's listener gets the clicked view and must not dismiss the dialog itself, since
     * dismiss follows here in every case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (leftBtnListener!=null){
                    leftBtnListener.onClick(v);
                }
                break;
            case R.id.tv_ok:
                if (rightBtnListener!=null){
                    rightBtnListener.onClick(v);
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Consumes the first back press and ignores repeats; registered in the constructor.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true stops the dialog's own back handling for that event, so a normal back
            // press never cancels the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                return true;
            return false;
        }
    };
}

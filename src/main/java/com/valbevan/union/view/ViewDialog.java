/*
 * A general two-button confirm dialog with an optional title and a content text. The caller sets
 * each button's label and action through the two setters. A click runs that button's listener, if
 * any, and then always dismisses. Outside touches are ignored and the back key is consumed, so
 * only the buttons close it.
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
 * Desc: 自定义dialog
 */
public class ViewDialog extends Dialog implements View.OnClickListener {
    private TextView btnOK;
    private TextView btnCancel;
    private TextView tvContent;
    private TextView tvTitle;
    private View.OnClickListener leftBtnListener;
    private View.OnClickListener rightBtnListener;

    public ViewDialog(Context context, String title,String content) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog);
        btnOK = findViewById(R.id.tv_ok);
        btnCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.dialog_title);
        // An empty title hides the title view. A null title skips this branch and is passed to
        // setText unchanged.
        if ("".equals(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent = findViewById(R.id.tv_content);
        tvContent.setText(content);
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // With outside-tap cancel off and the key listener set below, the dialog can only end
        // through a button click.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keylistener);
    }


    /**
     * The left button is the tv_cancel view. Calling this again replaces both its label and its
     * listener.
     */
    public void setLeftBtnListener(String text, View.OnClickListener onClickListener) {
        btnCancel.setText(text);
        leftBtnListener = onClickListener;
    }

    public void setRightBtnListener(String text, View.OnClickListener onClickListener) {
        btnOK.setText(text);
        rightBtnListener = onClickListener;
    }


    @Override
    public void onClick(View v) {
        // Any view id other than the two buttons falls through to dismiss without calling a
        // listener.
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
        // Runs after the listener in every branch, so a listener that opens another dialog does so
        // while this one is closing.
        dismiss();
    }

    /**
     * Swallows a single back press; registered with setOnKeyListener in the constructor.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Both the press and the release of a single back key arrive with repeat count 0, so
            // each is consumed here; only auto-repeat events from a held key pass through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                return true;
            return false;
        }
    };
}

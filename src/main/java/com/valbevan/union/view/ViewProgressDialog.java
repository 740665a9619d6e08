/*
 * Loading dialog in the ViewDialog style that shows the given text; tapping outside does not close
 * it, but the back key still can.
 */
package com.valbevan.union.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valbevan.union.R;

/**
 * 加载中弹框
 */
public class ViewProgressDialog extends Dialog {

    public ViewProgressDialog(Context context, String content) {
        super(context, R.style.ViewDialog);
        setContentView(R.layout.dialog_progress);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        setCanceledOnTouchOutside(false);
    }
}

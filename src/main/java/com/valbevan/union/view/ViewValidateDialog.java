/*
 * A modal dialog that shows one of three status panels chosen by an int code, each with its own
 * logo, message and button label. Its single button always opens ZmWebViewActivity with the given
 * URL for a result and then closes the dialog. The close icon only dismisses.
 */
package com.valbevan.union.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevan.union.R;
import com.valbevan.union.activity.ZmWebViewActivity;

public class ViewValidateDialog extends Dialog{
    private ImageView ivLogo;
    private ImageView ivClose;
    private TextView tvContent;
    private Button btnSubmit;

    /**
     * Takes an Activity rather than a Context because the button calls startActivityForResult on
     * it; the result comes back to that Activity with request code 2.
     */
    public ViewValidateDialog(final Activity activity,int validate,final String url) {
        super(activity, R.style.ViewDialog);
        setContentView(R.layout.dialog_validate);
        ivClose = findViewById(R.id.iv_close);
        ivLogo = findViewById(R.id.iv_logo);
        tvContent = findViewById(R.id.tv_content);
        btnSubmit = findViewById(R.id.btn_submit);
        // Only outside taps are disabled. With no key listener set, the back key can still cancel
        // this dialog.
        setCanceledOnTouchOutside(false);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Handles codes 0, 1 and 3. Any other value, 2 included, matches no case and leaves the
        // logo, text and label as the layout defines them.
        switch (validate){
            case 0:
                ivLogo.setImageResource(R.mipmap.validate_one);
                tvContent.setText("根基最近监管要求，线上开展推广业务需进行实名认证");
                btnSubmit.setText("前往认证");
                break;
            case 1:
                ivLogo.setImageResource(R.mipmap.validate_two);
                tvContent.setText("您提交的实名信息正在审核中，请您耐心等待，可致电400-0000-000加急完成审核");
                btnSubmit.setText("确定");
                break;
            case 3:
                ivLogo.setImageResource(R.mipmap.validate_three);
                tvContent.setText("实名认证失败，请重新完成实名认证。上传清晰身份证正反面可增加认证成功率哦~");
                btnSubmit.setText("重新认证");
                break;
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL goes in the "url" extra whatever the code, so codes 1 and 3 open the
                // same page as code 0.
                Intent intent = new Intent(activity,ZmWebViewActivity.class);
                intent.putExtra("url",url);
                activity.startActivityForResult(intent,2);
                dismiss();
            }
        });
    }
}

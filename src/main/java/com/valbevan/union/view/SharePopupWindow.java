/*
 * A full-screen, dimmed popup with five share tiles and a cancel button. A click on a tile either
 * sends the current ShareModel to a platform as a Umeng web link or copies its URL to the
 * clipboard. Callers build it with an Activity, pass content through initShareParams, then call
 * showShareWindow. showShareWindow only inflates and wires the content, so the caller still has to
 * display the popup with one of the PopupWindow show methods. OnClick dispatches by view id and
 * then always dismisses.
 */
package com.valbevan.union.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valbevan.tenma.MyView.BaseCompositeView;
import com.valbevan.tenma.MyView.TopImageBottomText;
import com.valbevan.tenma.utils.AndroidVirtualBug;
import com.valbevan.tenma.utils.DensityUtils;
import com.valbevan.tenma.utils.ToastUtil;
import com.valbevan.union.R;
import com.valbevan.union.model.ShareModel;

public class SharePopupWindow extends PopupWindow implements BaseCompositeView.OnClickListener {
    private TopImageBottomText share_weixin;
    private TopImageBottomText share_weixin_frend;
    private TopImageBottomText share_qq;
    private TopImageBottomText share_qq_space;
    private TopImageBottomText share_link;
    /**
     * Must be an Activity, because ShareAction is built from it; it also inflates the layout and
     * supplies the clipboard service.
     */
    private Activity context;
    /**
     * Stays null until initShareParams gets a non-null model; share and the link tile read it
     * without a check, so it must be set before any tile can be clicked.
     */
    private ShareModel share_model;


    public SharePopupWindow(Activity cx) {
        this.context = cx;
    }

    public void showShareWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        share_weixin = view.findViewById(R.id.share_weixin);
        share_weixin_frend = view.findViewById(R.id.share_weixin_frend);
        share_qq = view.findViewById(R.id.share_qq);
        share_qq_space = view.findViewById(R.id.share_qq_space);
        share_link = view.findViewById(R.id.share_link_share);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The popup fills the screen, so this outer container is the area around the panel;
        // tapping it closes the popup as an outside tap would.
        LinearLayout ll_popu_out = view.findViewById(R.id.ll_popu_out);
        ll_popu_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup takes key events, and together with the background drawable set below
        // this lets the back key dismiss it.
        this.setFocusable(true);
        // With clipping off the window may reach past the screen edges, so the dimmed backdrop can
        // also cover the system bar areas.
        this.setClippingEnabled(false);
        // ARGB colour: alpha 0xB0 (176 of 255, about 69 percent opaque) over black, which dims the
        // screen behind the panel.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        // keep the cancel button above the navigation bar
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)btn_cancel.getLayoutParams();
        // The margin is the navigation bar's y size plus 15dp. For example, a 126 px bar at
        // density 3 gives 126 + 45 = 171 px; with no bar (y = 0) only the 15dp remain.
        param.bottomMargin = AndroidVirtualBug.getNavigationBarSize(context).y+ DensityUtils.dp2px(context,15.0F);
        btn_cancel.setLayoutParams(param);
        // The tiles take BaseCompositeView.OnClickListener, so their clicks reach OnClick below
        // rather than a View.OnClickListener.
        share_weixin.setOnClickListener(this);
        share_weixin_frend.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_qq_space.setOnClickListener(this);
        share_link.setOnClickListener(this);
    }

    /**
     * Builds one web-link item from the model's URL, title, description and image, then hands it
     * to ShareAction for the chosen platform; the same item is used for all four platforms.
     */
    private void share(SHARE_MEDIA platform) {
        UMWeb webwx = new UMWeb(share_model.getUrl());
        UMImage  thumb =  new UMImage(context, share_model.getImg());
        // Scale-style compression shrinks the thumbnail so it fits the size limits of the share
        // targets.
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        webwx.setTitle(share_model.getTitle());//标题
        webwx.setThumb( thumb);  //缩略图
        webwx.setDescription(share_model.getContents());//描述

        new ShareAction(context).setPlatform(platform).withMedia(webwx).share();
    }

    public void initShareParams(ShareModel shareModel) {
        // A null argument is ignored, so an earlier model, or null if none was set, stays in
        // place.
        if (shareModel != null) {
            share_model = shareModel;
        }
    }

    @Override
    public void OnClick(BaseCompositeView baseCompositeView) {
        switch (baseCompositeView.getId()) {
            case R.id.share_weixin:
                ToastUtil.showShort(context,"正在启动微信，等待跳转...");
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_weixin_frend:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                ToastUtil.showShort(context,"正在启动微信，等待跳转...");
                break;
            case R.id.share_qq:
                share(SHARE_MEDIA.QQ);
                ToastUtil.showShort(context,"正在启动QQ，等待跳转...");
                break;
            case R.id.share_qq_space:
                share(SHARE_MEDIA.QZONE);
                ToastUtil.showShort(context,"正在启动QQ，等待跳转...");
                break;
            case R.id.share_link_share:
                // The link tile goes nowhere outside the app: it copies only the model's URL, with
                // no title or description.
                ClipboardManager cm = (ClipboardManager ) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(share_model.getUrl());
                ToastUtil.showShort(context,"分享链接已复制");
                break;

            default:
                break;
        }
        // Reached after every branch, including unknown ids, so any tile click closes the popup
        // after the share starts or the copy finishes.
        dismiss();
    }
}

/*
 * Shows a popup with two rows that share shareUrl to WeChat, either to a chat or to the timeline,
 * through TCWApplication.wxApi, and then dismisses itself. A share first checks that WeChat is
 * installed. It then builds a webpage message with the app name as title, a fixed description and
 * the launcher icon as thumbnail, tags it with a timestamp transaction and sends it.
 */
package com.ralrinix.sharedparking.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.TCWApplication;
import com.ralrinix.sharedparking.widget.BasePopupWindow;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.obnolix.librarythird.utils.ToastUtil;


public class WXShareMenuWindow extends BasePopupWindow implements View.OnClickListener {

    @BindView(R.id.llShareWx)
    LinearLayout mLlShareWx;
    @BindView(R.id.llShareWxMoment)
    LinearLayout mLlShareWxMoment;

    private String shareUrl;

    public WXShareMenuWindow(Context context, String shareUrl) {
        super(context, R.layout.dlg_share_menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The annotated fields are bound against a separately inflated copy of the layout. Click
        // handlers are attached through findView in setupViews, not through these fields.
        ButterKnife.bind(View.inflate(context, R.layout.dlg_share_menu, null));
        this.context = context;
        this.shareUrl = shareUrl;
    }


    @Override
    public void setupViews() {
        findView(R.id.llShareWx).setOnClickListener(this);
        findView(R.id.llShareWxMoment).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llShareWx:
                shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.llShareWxMoment:
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            default:
                break;
        }
        // Runs after any click, so the popup also closes when WeChat is not installed.
        dismiss();
    }

    private void shareToWeChat(int wxScene) {
        //判断手机中有没有安装微信客户端
        if (!TCWApplication.wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您还未安装微信客户端");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        //标题
        msg.title = "【" + context.getResources().getString(R.string.app_name) + "】";
        //描述
        msg.description = "好东西齐分享";
        //通过图片生成bitmap
        Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher); //图标的资源
        msg.setThumbImage(thumbBmp);
        //构建一个Req微信消息请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        //以时间戳作为分享的标识
        req.transaction = createTransaction();
        //设置分享的内容场景:聊天界面或者朋友圈
        req.scene = wxScene;
        //发送分享的消息
        TCWApplication.wxApi.sendReq(req);
    }

    private String createTransaction() {
        String timeStamp = null;
        try {
            timeStamp = String.valueOf(System.currentTimeMillis());
        } catch (Exception e) {
            return "";
        }
        return timeStamp;
    }

}

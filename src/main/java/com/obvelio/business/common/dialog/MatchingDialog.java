/*
 * A dialog that animates three matching rows in turn. initData starts the first row through
 * startMatch. The handler then re-posts a message carrying the row's TextView, showing the
 * percentage held in what until it passes 100. At that point it marks the row done and starts the
 * next row. After the last row it posts a FINISH_MATCHING event on LiveEventBus. onDestroyView
 * removes any queued messages so the chain stops with the view.
 */
package com.obvelio.business.common.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obvelio.business.R;
import com.obvelio.lib_core.base.dialog.BaseDialogFragment;
import com.obvelio.lib_core.util.ColorUtils;

public class MatchingDialog extends BaseDialogFragment implements View.OnClickListener {

    ImageView ivMatching;
    TextView tvSku;
    TextView tvSize;
    TextView tvSeller;

    public static MatchingDialog newInstance() {
        return new MatchingDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_matching;
    }

    @Override
    protected void initView(View rootView) {
        ivMatching = rootView.findViewById(R.id.iv_matching);
        tvSku = rootView.findViewById(R.id.tv_sku);
        tvSize = rootView.findViewById(R.id.tv_size);
        tvSeller = rootView.findViewById(R.id.tv_seller);

        Glide.with(mContext).load(R.drawable.ic_matching).into(ivMatching);
    }

    @Override
    protected void initData() {
        startMatch(tvSku, "货号识别中…");
    }

    // 每 50ms 将进度加 10，超过 100 后标记完成并依次开始下一项
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView tv = (TextView) msg.obj;
            // what goes 0, 10, …, 100 and is shown each time; the message with 110 ends the row.
            // That is 12 messages 50 ms apart, about 600 ms per row and about 1.8 s for all three
            // rows.
            if (msg.what <= 100) {
                // Rows are told apart by identity, by comparing msg.obj with the view fields.
                if (tv == tvSku) {
                    tv.setText("货号识别中..." + msg.what + "%");
                }else  if (tv == tvSize) {
                    tv.setText("尺码识别中..." + msg.what + "%");
                }else {
                    tv.setText("智能匹配中..." + msg.what + "%");
                }
                Message message = Message.obtain();
                message.what = msg.what+10;
                message.obj = msg.obj;
                handler.sendMessageDelayed(message,50);
            }else {
                Drawable drawable= getResources().getDrawable(R.drawable.ic_small_matchdone);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(drawable, null, null, null);
                if (tv == tvSku) {
                    startMatch(tvSize, "货号识别中…");
                } else if (tv == tvSize) {
                    startMatch(tvSeller, "智能匹配中…");
                }else if (tv == tvSeller) {
                    // The payload is an empty string; the event key is the signal.
                    LiveEventBus.get("FINISH_MATCHING").post("");
                }
            }
        }
    };

    private void startMatch(TextView tv, String msgTxt) {
        Drawable drawable= getResources().getDrawable(R.drawable.ic_small_matching);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setTextColor(ColorUtils.getColor(R.color.color_232323));

        // obtain takes a Message from the shared pool. The TextView rides in obj, so the handler
        // knows which row to update.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = tv;
        // The first step waits 50 ms, so 0% appears one delay after the row's icon and colour
        // change.
        handler.sendMessageDelayed(msg, 50);
    }

    @Override
    protected void initAction() {

    }

    @Override
    public void onDestroyView() {
        // Steps still pending would touch the views and resources of a fragment that is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    public MatchingDialog setCancelableDialog(boolean cancelableDialog) {
        setCancelable(cancelableDialog);
        return this;
    }

    public void show(FragmentManager manager) {
        super.show(manager, getClass().getSimpleName());
    }
}

/*
 * A confirmation dialog fragment with a title, a message and up to two buttons. newInstance stores
 * the four texts in the arguments, and onCreate reads them back into fields. initView finds the
 * views and runs initConfig, which hides empty parts and resolves default colours. initData and
 * initAction then use those views, so they only work after initView. Callers chain the colour
 * setters, listener setters and setIsDismiss, then call show. The left button always closes the
 * dialog; the right one closes it only while isClickDismiss is true.
 */
package com.obvelio.business.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.obvelio.business.R;
import com.obvelio.lib_core.base.dialog.BaseDialogFragment;

public class CommonConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * A null or empty text hides its view in initConfig. An empty left or right text also hides
     * the divider between the buttons.
     */
    private String mTitleText;
    private String mMessageText;
    private String mLeftText;
    private String mRightText;

    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvLeftText;
    private TextView mTvRightText;
    
    private View mVBottomCenterLine;
    /**
     * 0 means "not set": initConfig replaces it with a resource colour. A caller asking for the
     * value 0 (fully transparent) therefore gets the default instead.
     */
    private int titleColor = 0;
    private int messageColor = 0;
    private int leftTextColor = 0;
    private int rightTextColor = 0;
    
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;
    
    /**
     * Read only for the right button. The left button dismisses whatever this holds.
     */
    boolean isClickDismiss  = true;


    /**
     * The values go into the arguments Bundle rather than straight into fields, so they survive
     * the system re-creating the fragment, when onCreate reads them again. Any of them may be
     * null, which hides that part.
     */
    public static CommonConfirmDialog newInstance(String title, String message, String leftText, String rightText) {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("leftText", leftText);
        bundle.putString("rightText", rightText);
        commonConfirmDialog.setArguments(bundle);
        return commonConfirmDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments, all four texts stay null and every text view plus the divider is
        // hidden.
        if (arguments != null) {
            mTitleText = arguments.getString("title");
            mMessageText = arguments.getString("message");
            mLeftText = arguments.getString("leftText");
            mRightText = arguments.getString("rightText");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_confirm;
    }

    @Override
    protected void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvMessage = rootView.findViewById(R.id.tv_message);
        mTvLeftText = rootView.findViewById(R.id.tv_left);
        mVBottomCenterLine = rootView.findViewById(R.id.v_bottomCenterLine);
        mTvRightText = rootView.findViewById(R.id.tv_right);

        initConfig();
    }

    private void initConfig() {
        // Colours set before initView are kept; a field still at 0 here becomes white for the
        // title and right button, and grey shades for the message and left button.
        titleColor = titleColor == 0 ? getResources().getColor(R.color.white) : titleColor;
        messageColor = messageColor == 0 ? getResources().getColor(R.color.color_c8c8c8) : messageColor;
        leftTextColor = leftTextColor == 0 ? getResources().getColor(R.color.color_969696) : leftTextColor;
        rightTextColor = rightTextColor == 0 ? getResources().getColor(R.color.white) : rightTextColor;

        mTvTitle.setVisibility(TextUtils.isEmpty(mTitleText) ? View.GONE : View.VISIBLE);
        mTvMessage.setVisibility(TextUtils.isEmpty(mMessageText) ? View.GONE : View.VISIBLE);
        mTvLeftText.setVisibility(TextUtils.isEmpty(mLeftText) ? View.GONE : View.VISIBLE);
        mTvRightText.setVisibility(TextUtils.isEmpty(mRightText) ? View.GONE : View.VISIBLE);

        // The divider appears only when both buttons show. With left "Cancel" and right null, the
        // right button and the divider are hidden, leaving the left button alone.
        mVBottomCenterLine.setVisibility(((TextUtils.isEmpty(mLeftText) || TextUtils.isEmpty(mRightText)) ? View.GONE : View.VISIBLE));
    }

    @Override
    protected void initData() {
        mTvTitle.setText(mTitleText);
        mTvMessage.setText(mMessageText);
        mTvLeftText.setText(mLeftText);
        mTvRightText.setText(mRightText);
        mTvTitle.setTextColor(titleColor);
        mTvMessage.setTextColor(messageColor);
        mTvLeftText.setTextColor(leftTextColor);
        mTvRightText.setTextColor(rightTextColor);
    }

    @Override
    protected void initAction() {
        mTvLeftText.setOnClickListener(this);
        mTvRightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
                // The dialog is dismissed before the listener runs, so any dialog the listener
                // opens appears after this one is gone. dismissAllowingStateLoss avoids an
                // exception when the host's state has already been saved.
                dismissAllowingStateLoss();
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick(v);
                }
        } else if (v.getId() == R.id.tv_right) {
                // With isClickDismiss false, the dialog stays open and the listener alone decides
                // what happens next.
                if(isClickDismiss){
                    dismissAllowingStateLoss();
                }
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onClick(v);
                }
        }
    }

    /**
     * With false the right button no longer dismisses the dialog.
     */
    public CommonConfirmDialog setIsDismiss(boolean dismiss){
        isClickDismiss = dismiss;
        return this;
    }

    public CommonConfirmDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public CommonConfirmDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public CommonConfirmDialog setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        return this;
    }

    public CommonConfirmDialog setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        return this;
    }

    public CommonConfirmDialog setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        mOnLeftClickListener = onLeftClickListener;
        return this;
    }

    public CommonConfirmDialog setOnRightClickListener(OnRightClickListener onRightClickListener) {
        mOnRightClickListener = onRightClickListener;
        return this;
    }

    /**
     * Controls whether the back key and touches outside the window can cancel the dialog.
     */
    public CommonConfirmDialog setCancelableDialog(boolean cancelableDialog) {
        setCancelable(cancelableDialog);
        return this;
    }

    /**
     * The simple class name is the tag, so the shown dialog can be found with findFragmentByTag.
     */
    public void show(FragmentManager manager) {
        super.show(manager, getClass().getSimpleName());
    }

    public interface OnLeftClickListener {
        void onClick(View v);
    }

    public interface OnRightClickListener {
        void onClick(View v);
    }
}

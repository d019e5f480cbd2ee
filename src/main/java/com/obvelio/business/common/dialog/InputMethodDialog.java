/*
 * A plain Dialog that reports a touch outside its window. onTouchEvent receives touches the
 * window's views did not consume. When the dialog is showing and the touch is an ACTION_DOWN
 * beyond the decor view's edges, widened by the window touch slop, it calls the registered
 * OnKeyBoardHideListener. The default Dialog handling still runs afterwards.
 */
package com.obvelio.business.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class InputMethodDialog extends Dialog {


    public InputMethodDialog(Context context) {
        super(context);
    }

    public InputMethodDialog(Context context, int themeResID) {
        super(context, themeResID);
    }

    protected InputMethodDialog(Context context,
                                boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private OnKeyBoardHideListener mOnKeyBoardHideListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowing()) {
            if (shouldCloseOnTouch(getContext(), event)) {
                if (mOnKeyBoardHideListener != null) {
                    mOnKeyBoardHideListener.onHide();
                }
            }
        }
        // Calling super keeps Dialog's own outside-touch cancel behaviour, which runs after the
        // listener.
        return super.onTouchEvent(event);
    }
    // 当触摸到对话框的边缘之外的时候就会产生效果
    public boolean shouldCloseOnTouch(Context context, MotionEvent event) {
        // Only the initial press counts, so a single gesture notifies the listener at most once.
        return event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(context, event) && getWindow().peekDecorView() != null;
    }

    //这个的实现是获取对话框的屏幕边缘，然后根据边缘就可以实现 触摸到对话框边缘之外的时候就会产生效果
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // Touch coordinates are relative to the window, so negative values lie left of or above
        // it. With slop 16 and width 300, x = 310 counts as inside and x = 320 as outside, since
        // 320 > 316.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    //设置隐藏listener
    public void setOnKeyBoardHideListener(OnKeyBoardHideListener onKeyBoardHideListener) {
        this.mOnKeyBoardHideListener = onKeyBoardHideListener;
    }


    public interface OnKeyBoardHideListener {
        void onHide();
    }
}

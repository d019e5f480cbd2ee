/*
 * A fixed-size loading dialog built from a layout resource, with no dimming behind it, a drawable
 * background, and no dismissal on outside touches; width and height are both 80 passed through
 * DipUtil.getIntDip.
 */
package com.obvelio.lib_core.common.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.obvelio.lib_core.LibCore;
import com.obvelio.lib_core.R;
import com.obvelio.lib_core.base.dialog.BaseDialogFragment;
import com.obvelio.lib_core.util.DipUtil;

/**
 * 加载dialog
 */
public class LoadingDialog extends BaseDialogFragment {

    @Override
    protected int getWidth() {
        return DipUtil.getIntDip(80);
    }

    @Override
    protected int getHeight() {
        return DipUtil.getIntDip(80);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initView(View containView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Window styling happens after super.onStart(), and both null checks skip it when no
        // dialog or window exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 去掉遮罩的蒙板
                window.setDimAmount(0f);

                // The background drawable is loaded through the library-wide LibCore.mContext, not
                // the fragment's own context.
                window.setBackgroundDrawable(ContextCompat.getDrawable(LibCore.mContext,R.drawable.loading_dialog_bg));
            }
            // Only outside touches stop canceling; back-key behavior is left as it is.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

}

/*
 * A dialog with a close button and two options. Each option opens its exposure activity, either
 * email or link, and then dismisses the dialog.
 */
package com.obvelio.business.weight.dialog;

import android.view.View;

import com.obvelio.business.R;
import com.obvelio.business.mvvm.activity.news.EmailExposureActivity;
import com.obvelio.business.mvvm.activity.news.LinkExposureActivity;
import com.obvelio.lib_core.base.dialog.BaseDialogFragment;
import com.obvelio.lib_core.util.DipUtil;

public class ExposureDialog extends BaseDialogFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exposure_method;
    }

    @Override
    protected int getWidth() {
        // The dialog is three quarters of the screen width.
        return (int) (DipUtil.getScreenWidth() * 0.75f);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View rootView) {
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The activity is started before dismiss(), while mContext is still used.
        rootView.findViewById(R.id.tv_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmailExposureActivity.start(mContext);
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkExposureActivity.start(mContext);
                dismiss();
            }
        });
    }

    @Override
    protected void initAction() {

    }
}

/*
 * Full-screen bottom dialog that turns a subclass-supplied layout into a shareable image. The
 * layout is inflated into a scroll view and the subclass fills it in showData. It is then drawn
 * into a bitmap on a posted task, and the scroll view is swapped for an ImageView showing that
 * bitmap, which animates into place with the bottom share bar. Subclasses supply the layout, bind
 * and fill it, and choose the preview size in setImageWidthAndHeight. The bitmap field is shared
 * by the capture step and the WeChat share buttons. A capture failure shows an error toast and
 * dismisses the dialog.
 */
package com.obvelio.business.common.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.obvelio.business.R;
import com.obvelio.lib_core.util.DipUtil;
import com.obvelio.lib_core.util.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AppShareDialogWithImg extends DialogFragment implements View.OnClickListener {

    /**
     * Source-only IntDef that limits annotated ints to OTHER or EXIT_SHOES_GROUP at compile time;
     * it has no effect at run time.
     */
    @IntDef({OTHER, EXIT_SHOES_GROUP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareDialogType {
    }

    public static final int OTHER = 0;//其他
    public static final int EXIT_SHOES_GROUP = 1;


    protected boolean mIsShowQQZone = true;


    /**
     * Set twice: by casting the attach context, then again from getActivity() in onViewCreated
     * before initData runs.
     */
    protected Activity mContext;


    private ImageView iv_shareImage;
    private LinearLayout ll_bottomContent;
    TextView wechat;
    TextView wechatmoment;
    TextView tvCopy;
    TextView tvAskSize;
    private NestedScrollView mScrollView;
    /**
     * Null until screenCapture's posted task succeeds; the share buttons read it at click time,
     * not when they are wired.
     */
    private Bitmap bitmap;
    int type = 0;

    /**
     * Record the final scale and downward offset computed by startAnimation; the animator is built
     * from its own values, not from these fields.
     */
    float scaleX = 1;
    float scaleY = 1;
    float translationY = 1;

    /**
     * Layout resource inflated into the scroll view; returning 0 skips both the inflation and
     * initShareContentView.
     */
    public abstract int getShareLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        mContext = (Activity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog exists, so its window can be made full-screen and bottom-anchored
        // with a transparent background; only the inflated layout's own backgrounds show.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.shareScreenCaptureAnimBottom;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_app_share_img, container);
        initView(view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        initData();
    }


    protected void initView(View view) {
        iv_shareImage = view.findViewById(R.id.iv_shareImage);
        ll_bottomContent = view.findViewById(R.id.ll_bottomContent);
        wechat = view.findViewById(R.id.wechat);
        wechatmoment = view.findViewById(R.id.wechat_moment);
        mScrollView = view.findViewById(R.id.scrollView);
        tvCopy = view.findViewById(R.id.tvCopy);
        tvAskSize = view.findViewById(R.id.tvTextSize);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        int shareLayout = getShareLayout();
        if (shareLayout != 0) {
            // Inflated with the scroll view as parent so its layout params match, but not
            // attached, and then added by hand. A NestedScrollView accepts only one child, so the
            // base layout's scroll view must be empty here.
            View shareContentView = LayoutInflater.from(mContext).inflate(getShareLayout(), mScrollView, false);
            if (shareContentView != null) {
                mScrollView.addView(shareContentView);
                initShareContentView(shareContentView);
            }
        }


        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppShareUtil.shareBitmapToWX(bitmap);
            }
        });

        wechatmoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppShareUtil.shareBitmapToWXMoment(bitmap);
            }
        });


        // Copies whatever text setAskSize last put in tvAskSize to the system clipboard under the
        // label "simple text", then toasts.
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("simple text", tvAskSize.getText().toString()));
                ToastUtils.normal("复制成功");
            }
        });

    }

    /**
     * Only valid after initView has looked up tvAskSize, that is from onCreateView onward.
     */
    protected void setAskSize(String size) {
        tvAskSize.setText(size);
    }

    protected abstract void initShareContentView(View shareContentView);

    /**
     * showData runs first so the content is filled before it is drawn into the bitmap.
     */
    private void initData() {
        showData();
        boolean needScreenCapture = preScreenCapture();
        if (needScreenCapture) {
            screenCapture();
        }
    }

    /**
     * Hook: returning false leaves the scroll view on screen with no bitmap; a subclass can then
     * call screenCapture itself later.
     */
    protected boolean preScreenCapture() {
        return true;
    }

    protected abstract void showData();

    /**
     * Even a zero delay posts to the view's queue, so drawing happens later rather than inside
     * onViewCreated, before the views are measured.
     */
    protected void screenCapture() {
        screenCapture(0);
    }

    protected void screenCapture(long delay) {
        mScrollView.postDelayed(() -> {
            try {
                // Catching Throwable also covers an OutOfMemoryError from a very tall image and
                // the IllegalArgumentException createBitmap throws when width or height is 0.
                bitmap = getScrollViewBitmap(mScrollView);
            } catch (Throwable e) {
                ToastUtils.error("生成图片失败!");
                dismissAllowingStateLoss();
                e.printStackTrace();
                return;
            }
            if (bitmap != null) {
                showShareLayout();
            } else {
                ToastUtils.error("生成图片失败!");
                dismissAllowingStateLoss();
            }
        }, delay);
    }

    protected void showShareLayout() {
        // GONE rather than INVISIBLE, so the scroll view stops taking layout space once the image
        // replaces it.
        mScrollView.setVisibility(View.GONE);
        setImageWidthAndHeight(bitmap);
        iv_shareImage.setVisibility(View.VISIBLE);
    }

    protected abstract void setImageWidthAndHeight(Bitmap bitmap);

    /**
     * The view is sized to the bitmap's pixels and the shrink is left to the animation's scale.
     * For example, a 1080-wide bitmap with a 735 target width ends at scale 735 / 1080 ≈ 0.68.
     */
    protected void setWidthHeightWithRatio(float width, float height) {
        ViewGroup.LayoutParams layoutParams = iv_shareImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = bitmap.getWidth();
            layoutParams.height = bitmap.getHeight();
            iv_shareImage.setLayoutParams(layoutParams);
        }
        iv_shareImage.setVisibility(View.VISIBLE);
        iv_shareImage.setImageBitmap(bitmap);
        startAnimation(width, height);
    }


    /**
     * The available height is the content area height minus the bottom bar. If the target height
     * comes within 30 of that, it shrinks and keeps the aspect ratio. For example, with 1500
     * available and a 1000 x 2000 target, the result is 735 x 1470, and the image is shifted down
     * (1500 - 1470) / 2 = 15.
     */
    private void startAnimation(float width, float height) {
        float contentAreaHeight = DipUtil.getContentAreaHeight(mContext);
        float availableHeight =
                contentAreaHeight - ll_bottomContent.getHeight();
        if (height >= availableHeight - 30) {
            // 高度超出可用区域时按比例缩小
            width = width * (availableHeight - 30) / height;
            height = availableHeight - 30;
        }

        // Pivot at top centre, so scaling shrinks the image toward its top edge, and translationY
        // then moves that edge down.
        iv_shareImage.setPivotX(bitmap.getWidth() / 2f);
        iv_shareImage.setPivotY(0);
        scaleX = width / bitmap.getWidth();
        scaleY = height / bitmap.getHeight();
        translationY = (availableHeight - height) / 2f;

        ObjectAnimator imageAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_shareImage,
                PropertyValuesHolder.ofFloat("scaleX", 1, width / bitmap.getWidth()),
                PropertyValuesHolder.ofFloat("scaleY", 1, height / bitmap.getHeight()),
                PropertyValuesHolder.ofFloat("translationY", translationY)
        );
        // The bottom bar slides up from twice its own height below its resting place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_bottomContent, "translationY",
                ll_bottomContent.getHeight() * 2, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(imageAnimator, animator);
        animatorSet.start();
        // Attaching the listener after start still works, because the end is reported later on the
        // main thread. The size text and copy button appear only once both animations finish.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvAskSize.setVisibility(View.VISIBLE);
                tvCopy.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
    }


    /**
     * The width is the scroll view's and the height is the sum of its children's heights, so
     * content scrolled out of view is included. ARGB_8888 takes 4 bytes a pixel: 1080 x 3000 needs
     * 12,960,000 bytes.
     */
    public static Bitmap getScrollViewBitmap(NestedScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

}

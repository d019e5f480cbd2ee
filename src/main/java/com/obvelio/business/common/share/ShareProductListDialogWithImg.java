/*
 * Self-contained dialog that renders a user's product list, avatar, QR code and title into one
 * image and offers to share it to WeChat. newInstance stores the list, a share type and a QR URL
 * in the fragment arguments, which onCreate reads back. The dialog layout itself holds the QR,
 * avatar, title and list views, which initView finds and showData fills. initData then posts a
 * capture of the scroll view after 1000 ms. A successful bitmap replaces the scroll view with an
 * ImageView that animates into place while the bottom share bar slides up. Any capture failure
 * toasts and dismisses.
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

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvelio.business.R;
import com.obvelio.business.adapter.PersonalHomeShareListAdapter;
import com.obvelio.business.util.UserInfoUtils;
import com.obvelio.lib_core.image.load.ImageManager;
import com.obvelio.lib_core.util.DipUtil;
import com.obvelio.lib_core.util.L;
import com.obvelio.lib_core.util.ToastUtils;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.util.ArrayList;

public class ShareProductListDialogWithImg extends DialogFragment implements View.OnClickListener {

    /**
     * Raw list handed to the adapter; it is replaced in onCreate from the arguments, and its
     * elements must be Parcelable for the arguments bundle to be saved.
     */
    ArrayList datas = new ArrayList<>();
    /**
     * 1 selects the "求货" title; any other value selects the "出货" title.
     */
    int shareType = 0;
    String qrurl = "";

    /**
     * Values go into the arguments bundle rather than fields, so a fragment re-created by the
     * system through the no-arg constructor reads them again in onCreate.
     */
    public static DialogFragment newInstance(ArrayList datas, int shareType, String qrurl) {
        DialogFragment dialogFragment = new ShareProductListDialogWithImg();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datas", datas);
        bundle.putInt("type", shareType);
        bundle.putString("qrurl", qrurl);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    protected Activity mContext;


    private ImageView iv_shareImage;
    private LinearLayout ll_bottomContent;
    TextView wechat;
    TextView wechatmoment;
    TextView tvCopy;
    TextView tvAskSize;
    private NestedScrollView mScrollView;
    private Bitmap bitmap;

    float scaleX = 1;
    float scaleY = 1;
    float translationY = 1;
    /**
     * Looked up directly in the dialog layout by initView; showData needs all of them to be
     * present there.
     */
    ImageView ivqr, ivHead;
    TextView tvTitle;
    RecyclerView rvProList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public void onStart() {
        super.onStart();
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
        // Read in onCreate, which runs before onCreateView and onViewCreated, so showData sees
        // them. Without arguments the field defaults stay.
        Bundle bundle = getArguments();
        if (bundle != null) {
            datas = bundle.getParcelableArrayList("datas");
            shareType = bundle.getInt("type");
            qrurl = bundle.getString("qrurl");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_app_share_img_list, container);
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
        ivqr = view.findViewById(R.id.iv_qr);
        ivHead = view.findViewById(R.id.iv_head);
        // This id comes from lib_core's R class rather than this module's, so the layout must use
        // that shared id.
        tvTitle = view.findViewById(com.obvelio.lib_core.R.id.tvTitle);
        rvProList = view.findViewById(R.id.rv_list);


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
     * Only valid after initView has found tvAskSize; the text set here is what the copy button
     * puts on the clipboard.
     */
    protected void setAskSize(String size) {
        tvAskSize.setText(size);
    }


    private void initData() {
        showData();
        boolean needScreenCapture = preScreenCapture();
        if (needScreenCapture) {
            // The bitmap shows the views as they stand 1000 ms after posting, so content still
            // loading into the QR, avatar or list views at that moment does not appear.
            screenCapture(1000);
        }
    }

    protected boolean preScreenCapture() {
        return true;
    }

    private int getShareLayout() {
        return R.layout.dialog_share_ask_good_list;
    }


    private void initShareView(View shareContentView) {
        ivqr = shareContentView.findViewById(R.id.iv_qr);
        ivHead = shareContentView.findViewById(R.id.iv_head);
        tvTitle = shareContentView.findViewById(com.obvelio.lib_core.R.id.tvTitle);
        rvProList = shareContentView.findViewById(R.id.rv_list);
    }

    /**
     * Called once from initData; another call would add a second item decoration and double the
     * gap between rows.
     */
    protected void showData() {
        ImageManager.getInstance().load(mContext, qrurl, ivqr);
        ImageManager.getInstance().load(mContext, UserInfoUtils.getUser().getHeadimgurl(), ivHead);
        if (shareType == 1) {
            // The nickname comes from the current user and is joined to the title text by a single
            // space.
            tvTitle.setText(UserInfoUtils.getUser().getNickname() + " " + "正在求货这些尺码");
        } else {
            tvTitle.setText(UserInfoUtils.getUser().getNickname() + " " + "正在出货这些尺码");
        }
        PersonalHomeShareListAdapter adapter = new PersonalHomeShareListAdapter(datas, true);
        rvProList.setLayoutManager(new LinearLayoutManager(mContext));
        // Transparent divider whose size is 6 dip converted to pixels by DipUtil.getIntDip.
        rvProList.addItemDecoration(new DefaultItemDecoration(Color.TRANSPARENT, -1, DipUtil.getIntDip(6f)));
        rvProList.setAdapter(adapter);
    }

    protected void screenCapture() {
        // Posts a capture with no delay, unlike initData's 1000 ms.
        screenCapture(0);
    }

    protected void screenCapture(long delay) {
        mScrollView.postDelayed(() -> {
            try {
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
        // GONE so the scroll view gives up its space to the image preview.
        mScrollView.setVisibility(View.GONE);
        setImageWidthAndHeight(bitmap);
        iv_shareImage.setVisibility(View.VISIBLE);
    }

    protected void setImageWidthAndHeight(Bitmap bitmap) {
        float maxWidth = (320f * DipUtil.getScreenWidth()) / 375;
        float maxHeight = (563f * DipUtil.getScreenHeight()) / 800;
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();

        float widthRatio = imageWidth / maxWidth;
        float heightRatio = imageHeight / maxHeight;
        if (widthRatio > 1 && widthRatio >= heightRatio) {

        } else if (heightRatio > 1 && heightRatio >= widthRatio) {

        }
        // Passes the bitmap's own pixel size as the target, so the only size limit applied is the
        // height cap in startAnimation.
        setWidthHeightWithRatio(imageWidth, imageHeight);
    }

    protected void setWidthHeightWithRatio(float width, float height) {
        // The ImageView is sized to the bitmap's pixels, and any visual shrinking happens through
        // the animator's scale properties.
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


    private void startAnimation(float width, float height) {
        float contentAreaHeight = DipUtil.getContentAreaHeight(mContext);
        float availableHeight =
                contentAreaHeight - ll_bottomContent.getHeight();
        // The target is capped at 30 below the available height with the aspect ratio kept: a 1000
        // x 2000 target in 1500 available becomes 735 x 1470.
        if (height >= availableHeight - 30) {
            // 高度超出可用区域时按比例缩小
            width = width * (availableHeight - 30) / height;
            height = availableHeight - 30;
        }

        // Pivot at top centre, so scaling pulls the image toward its top edge before translationY
        // moves it down.
        iv_shareImage.setPivotX(bitmap.getWidth() / 2f);
        iv_shareImage.setPivotY(0);
        scaleX = width / bitmap.getWidth() * 3;
        scaleY = height / bitmap.getHeight() * 3;
        L.d("scaleX:" + scaleX + "," + "scaleY" + scaleY);
        if (scaleX > 1) {
            scaleX = width / bitmap.getWidth();
        }
        if (scaleY > 1) {
            scaleY = height / bitmap.getHeight();
        }
        scaleX = 0.8f;
        scaleY = 0.8f;
        translationY = (availableHeight - height) / 2f;

        // Scales both axes from 1 to 0.8 and moves the image down by the whole gap, not half of
        // it. With 1500 available and a 1470 height, that is 30.
        ObjectAnimator imageAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_shareImage,
                PropertyValuesHolder.ofFloat("scaleX", 1, 0.8f),
                PropertyValuesHolder.ofFloat("scaleY", 1, scaleY),
                PropertyValuesHolder.ofFloat("translationY", availableHeight - height)
        );
        // The bottom bar slides from twice its height below into its resting position, in step
        // with the image.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_bottomContent, "translationY",
                ll_bottomContent.getHeight() * 2, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(imageAnimator, animator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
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
     * The width is the scroll view's and the height is the sum of its children's heights, so the
     * whole list is drawn, not just the visible part. At 4 bytes a pixel, 1080 x 3000 needs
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

/*
 * A pager title that adds a text-size change on top of ColorTransitionPagerTitleView's color
 * change: the size grows toward selectSize as a tab is entered and shrinks toward normalSize as it
 * is left.
 */
package com.obvelio.lib_core.common.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * <p>className:ScaleTransitionPagerTitleView</p>
 * <p>Description: 默认带字体大小切换效果的</p>
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float selectSize = 18f;
    private float normalSize = 18f;
    public ScaleTransitionPagerTitleView(Context context) {
        // Both sizes default to 18, so this constructor gives no visible size change until the
        // setters are called.
        this(context,18f,18f);
    }
    public ScaleTransitionPagerTitleView(Context context, float selectSize, float normalSize) {
        super(context);
        this.selectSize = selectSize;
        this.normalSize = normalSize;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // A linear blend: with normalSize 14, selectSize 18 and enterPercent 0.5, the size is 14 +
        // 4 * 0.5 = 16.
        float scale = normalSize + (selectSize - normalSize) * enterPercent;
        setTextSize(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // This mirrors onEnter: a leavePercent of 0 keeps selectSize, and 1 reaches normalSize.
        float scale = selectSize + (normalSize - selectSize) * leavePercent;
        setTextSize(scale);
    }

    /**
     * Setters only affect the next onEnter or onLeave call; the current text size stays as it is.
     */
    public void setSelectSize(float selectSize) {
        this.selectSize = selectSize;
    }

    public void setNormalSize(float normalSize) {
        this.normalSize = normalSize;
    }
}

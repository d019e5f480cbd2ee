/*
 * Helpers for text in Android views: they load a bundled font and build SpannableStrings with
 * size, color and bold spans over index ranges. Other helpers paint a horizontal gradient on a
 * TextView, shrink single-line text until it fits, show or hide the soft keyboard, and copy text
 * to the clipboard. The span builders catch and print exceptions from bad ranges and return the
 * string anyway, so callers get unstyled text instead of a crash. The keyboard methods get their
 * system service from LibCore.mContext rather than from the view.
 */
package com.obvelio.business.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obvelio.business.R;
import com.obvelio.lib_core.LibCore;
import com.obvelio.lib_core.util.ToastUtils;

public final class TextUtil {
    /**
     * 获取 Oswald-Bold 字体
     *
     * @param context
     * @return
     */
    public static Typeface getOswaldBoldTypeface(Context context) {
        Typeface typeface = null;
        try {
            // Returns null when the asset cannot be loaded, so callers must handle a null
            // typeface.
            typeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/Oswald-Bold.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }

    /**
     * @param text
     * @param textSize
     * @param indexFrom
     * @param indexTo
     */
    public static SpannableString changeTextSize(String text, int textSize,
                                                 int indexFrom, int indexTo) {
        if (text == null) {
            text = "";
        }
        SpannableString sp = new SpannableString(text);

        // A null text was turned into an empty string above, so building the SpannableString
        // cannot fail before this overload runs.
        changeTextSize(sp, textSize, indexFrom, indexTo);
        return sp;
    }

    /**
     * @param sp
     * @param textSize
     * @param indexFrom
     * @param indexTo
     * @return
     */
    public static SpannableString changeTextSize(SpannableString sp,
                                                 int textSize, int indexFrom, int indexTo) {
        try {
            if (sp != null) {
                // The true flag makes textSize count as dp, not pixels.
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
                // An index outside the text, or indexFrom after indexTo, makes setSpan throw; the
                // catch then returns the string without the span. EXCLUSIVE_INCLUSIVE gives the
                // size to text later inserted at the range end but not at its start.
                sp.setSpan(ass, indexFrom,
                        indexTo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }


    /**
     * 设置 textview 文字渐变色横向
     *
     * @param textView
     * @param color1
     * @param color2
     */
    public static void setTextViewGradientColorHorizontal(TextView textView, int color1, int color2) {
        TextPaint paint = textView.getPaint();
        String text = textView.getText().toString().trim();
        // The gradient runs from x 0 to the measured width of the trimmed text. Both ends sit at
        // half the view height, so it is horizontal, and CLAMP repeats the end colors past that
        // width.
        float textWidth = paint.measureText(text);
        Shader shader = new LinearGradient(0.0f, textView.getHeight() / 2.0f, textWidth, textView.getHeight() / 2.0f, color1, color2, Shader.TileMode.CLAMP);
        // The shader stays on the view's paint and affects every later draw until it is replaced.
        paint.setShader(shader);
        textView.invalidate();
    }


    /**
     * 设置字体颜色
     *
     * @param textColor
     * @param start
     * @param end
     * @return
     */
    public static SpannableString setTextColor(String content, int textColor, int start, int end) {
        // Content must not be null, because the constructor runs outside the try block.
        SpannableString sp = new SpannableString(content);
        try {
            ForegroundColorSpan span = new ForegroundColorSpan(textColor);
            sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }

    public static SpannableString setTextColor(String content, int textColor1, int start, int end, int textColor2, int start2, int end2) {
        SpannableString sp = new SpannableString(content);
        try {
            ForegroundColorSpan span = new ForegroundColorSpan(textColor1);
            sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(textColor2);
            // If the first range is invalid, the exception also skips this second span.
            sp.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }


    /**
     * 设置字体颜色和加粗
     *
     * @param textColor
     * @param start
     * @param end
     * @return
     */
    public static SpannableString setTextColorAndBold(String content, int textColor, int start, int end, boolean isBold) {
        SpannableString sp = new SpannableString(content);
        try {
            ForegroundColorSpan span = new ForegroundColorSpan(textColor);
            sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // With isBold false the span uses NORMAL, so the range gets the color and no added
            // weight.
            StyleSpan styleSpan = new StyleSpan(isBold ? Typeface.BOLD : Typeface.NORMAL);//加粗设置
            sp.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }

    /**
     * 设置字体加粗
     *
     * @param start
     * @param end
     * @return
     */
    public static SpannableString setTextBold(String content, int start, int end, boolean isBold) {
        SpannableString sp = new SpannableString(content);
        try {

            StyleSpan styleSpan = new StyleSpan(isBold ? Typeface.BOLD : Typeface.NORMAL);//加粗设置
            sp.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }


    /**
     * Description 自动调整文本控件的字体大小,仅支持单行文本
     */
    public static void autoAdjustTextViewSize(TextView textView, int maxLength, String text) {
        final TextPaint paint = textView.getPaint();
        float showTextWide = paint.measureText(text);
        float textSize = paint.getTextSize();
        // Each pass lowers the paint size by one pixel until the text fits maxLength pixels. The
        // size check comes after the decrement, so the smallest reachable size is 8: starting at
        // 10, the loop sets 9, then 8, then stops.
        while (showTextWide > maxLength) {//如果字符串宽度大于文本控件宽度，则字体大小减1，重新计算字符串宽度，直到字符串宽度不大于文本控件宽度
            textSize = textSize - 1;
            // This changes the view's own paint in pixels, and the setText call below then shows
            // the text at that size.
            paint.setTextSize(textSize);
            showTextWide = paint.measureText(text);
            if (textSize < 9) {
                break;
            }
        }

        textView.setText(text);
    }


    /**
     * 打开即弹出键入键盘
     *
     * @param editText
     */
    public static void showSoftInputFromWindow(final View editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Showing the keyboard is retried on every global layout until showSoftInput reports
        // success. Only then is the listener removed, which covers a view that is not yet laid out
        // or focused on the first try.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        InputMethodManager inputManager = (InputMethodManager) LibCore.mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null &&
                                inputManager.showSoftInput(editText, 0)) {
                            editText.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    /**
     * 关闭键盘
     *
     * @param editText
     */
    public static void hideKeyboard(View editText) {
        //创建一个InputMethodManager对象
        InputMethodManager manager = (InputMethodManager) LibCore.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
// 判断当前键盘是开是关
        if (manager.isActive()) {
            //强制隐藏键盘
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void copyToClipboard(Context context, String url) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip gets an empty label. The success toast appears only when the clipboard
            // service was found.
            ClipData clipData = ClipData.newPlainText("", url);
            cm.setPrimaryClip(clipData);
            ToastUtils.normal(R.string.copy_success);
        }
    }

}

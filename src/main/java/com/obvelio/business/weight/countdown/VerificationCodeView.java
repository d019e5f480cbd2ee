/*
 * A text view for a resend-code style button. It shows the before text until start(), then counts
 * down, then shows the after text. init reads three colors and three texts from XML attributes and
 * falls back to string resources for empty texts. start() disables the view, shows the whole
 * seconds left followed by text_middle, and when the timer ends it re-enables the view, applies
 * the after text and color, and notifies the listener. stop() only cancels the timer, while
 * stopAndReset also restores the before text and color.
 */
package com.obvelio.business.weight.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvelio.business.R;

public class VerificationCodeView extends AppCompatTextView {

    private CountDownTimer countDownTime;

    /**
     * The countdown length in milliseconds, 60 seconds by default. setTime only affects the next
     * start().
     */
    private long length = 60000;

    private int textColor_before, textColor_middle, textColor_after;

    private String text_before, text_middle, text_after;

    private TimerListener listener;

    public VerificationCodeView(Context context) {
        super(context);
        init(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView);
        // Missing colors fall back to the given resources.
        textColor_before = typedArray.getColor(R.styleable.VerificationCodeView_vcBeforeTextColor, getResources().getColor(R.color.color_ffffff));
        textColor_middle = typedArray.getColor(R.styleable.VerificationCodeView_vcMiddleTextColor, getResources().getColor(R.color.color_969696));
        textColor_after = typedArray.getColor(R.styleable.VerificationCodeView_vcAfterTextColor, getResources().getColor(R.color.color_ffffff));
        text_before = typedArray.getString(R.styleable.VerificationCodeView_vcBeforeText);
        text_middle = typedArray.getString(R.styleable.VerificationCodeView_vcMiddleText);
        text_after = typedArray.getString(R.styleable.VerificationCodeView_vcAfterText);
        // Recycled after all attributes are read, since the array cannot be used afterwards.
        typedArray.recycle();

        // A missing or empty attribute text falls back to a string resource.
        if(TextUtils.isEmpty(text_before)) {
            text_before = getContext().getResources().getString(R.string.getCode);
        }
        if(TextUtils.isEmpty(text_middle)) {
            text_middle = getContext().getResources().getString(R.string.s);
        }
        if(TextUtils.isEmpty(text_after)) {
            text_after = getContext().getResources().getString(R.string.getCode);
        }
        reset();
    }

    private void reset() {
        setTextBefore(text_before);
        setTextColor(textColor_before);
    }

    public VerificationCodeView setTime(long time) {
        length = time;
        return this;
    }

    public VerificationCodeView start() {
        // The view is disabled while counting, so it takes no clicks until the timer finishes or
        // is reset.
        setEnabled(false);
        stop();
        setTextColor(textColor_middle);
        countDownTime = new CountDownTimer(length, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 5999 ms remaining shows as 5.
                setText(String.valueOf(millisUntilFinished / 1000));
                append(text_middle);
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setTextAfter(text_after);
                setTextColor(textColor_after);
                if(listener != null) {
                    listener.timerFinish();
                }
            }
        }.start();
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Re-enables the view and cancels the timer, so the view does not stay disabled after it
        // is detached mid-count.
        setEnabled(true);
        stop();
    }

    public void stop() {
        if(countDownTime != null) {
            countDownTime.cancel();
            countDownTime = null;
        }
    }

    public void stopAndReset() {
        setEnabled(true);
        stop();
        reset();
    }

    public CountDownTimer getCountDownTime() {
        return countDownTime;
    }

    public void setFinishListener(TimerListener listener) {
        this.listener = listener;
    }

    public void setTextBefore(String text_before) {
        // Stores the text for later calls to reset() and also shows it at once.
        this.text_before = text_before;
        setText(text_before);
    }

    public void setTextAfter(String text_after) {
        // Stores the text that the next finish will show, and also shows it at once.
        this.text_after = text_after;
        setText(text_after);
    }
}

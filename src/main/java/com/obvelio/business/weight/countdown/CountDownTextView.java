/*
 * A text view that counts down from a set duration and, once a second, shows left text, then the
 * remaining time in one of eight formats, then right text. The fluent setters fill in the text
 * pieces, the format and the duration, and start() then builds a CountDownTimer whose ticks
 * rewrite the whole text. When the timer ends, the view shows the finish text and calls the
 * TimerListener, if one is set. stop() cancels the timer, and it runs before every start, on
 * detach and before plain text is set, so at most one timer writes to the view.
 */
package com.obvelio.business.weight.countdown;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;

import com.obvelio.business.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CountDownTextView extends AppCompatTextView {


    /**
     * The format codes for setDownType. A field followed by 1 in a name is shown with its
     * localized unit string, and bare fields are separated by colons.
     */
    public static final int DD1_HH1_MM1_SS1 = 1;

    public static final int DD1_HH_MM_SS = 0;

    public static final int HH1_MM1_SS1 = 3;

    public static final int HH_MM_SS = 2;

    public static final int HH_MM = 4;

    public static final int HH1_MM1 = 5;

    public static final int MM_SS = 6;

    public static final int MM1_SS1 = 7;

    /**
     * The running timer, or null when none is running.
     */
    private CountDownTimer countDownTime;

    /**
     * The duration that start() counts from. Ticks never change it, so calling start() again
     * restarts from the full value.
     */
    private long residueTime;

    private String leftText = "";

    private String rightText = "";

    private String finishTimeText;

    private int currentType = DD1_HH_MM_SS;

    private TimerListener listener;

    private String yearStr, monthStr, dayStr, hourStr, minuteStr, secondStr;

    /**
     * The latest remaining time reported by a tick, or the value given to setTime before any tick.
     */
    private long millisUntilFinished;

    public CountDownTextView(Context context) {
        super(context);
        init();
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Resources res = getContext().getResources();
        finishTimeText = res.getString(R.string.countdown_finishTimeText);
        yearStr = res.getString(R.string.year);
        monthStr = res.getString(R.string.month);
        dayStr = res.getString(R.string.day);
        hourStr = res.getString(R.string.hour);
        minuteStr = res.getString(R.string.minute);
        secondStr = res.getString(R.string.second);
        currentType = DD1_HH_MM_SS;
    }

    public CountDownTextView setDayStr(String dayStr) {
        this.dayStr = dayStr;
        return this;
    }

    public CountDownTextView setDayStr(int res) {
        return setDayStr(getContext().getResources().getString(res));
    }

    /**
     * Converts seconds to milliseconds, for example 90 becomes 90000.
     */
    public CountDownTextView setTimeSecond(long sec) {
        return setTime(sec * 1000);
    }

    public CountDownTextView  setTime(long time) {
        residueTime = time;
        millisUntilFinished = residueTime;
        return this;
    }

    public CountDownTextView setLeftText(int res) {
        return setLeftText(getContext().getResources().getString(res));
    }

    public CountDownTextView setRightText(int res) {
        return setRightText(getContext().getResources().getString(res));
    }

    public CountDownTextView setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public CountDownTextView setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public CountDownTextView setFinishTimeText(int res) {
        return setFinishTimeText(getContext().getResources().getString(res));
    }

    public CountDownTextView setFinishTimeText(String finishTimeText) {
        this.finishTimeText = finishTimeText;
        return this;
    }

    public CountDownTextView setDownType(@DownType int currentType) {
        this.currentType = currentType;
        return this;
    }

    public CountDownTextView start() {
        // Cancels any earlier timer first so that two timers never write to the same text.
        stop();
        // A zero or negative duration shows the finish text at once, without a timer and without
        // calling the listener.
        if(residueTime <= 0) {
            setFinishText();
        } else {
            countDownTime = new CountDownTimer(residueTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    CountDownTextView.this.millisUntilFinished = millisUntilFinished;
                    // Each tick rebuilds the text from scratch. A null rightText is replaced with
                    // an empty string before it is appended.
                    CountDownTextView.this.setText(leftText);
                    CountDownTextView.this.append(getTimeText(millisUntilFinished));
                    CountDownTextView.this.append(rightText == null ? "" : rightText);
                }

                @Override
                public void onFinish() {
                    // Shows the finish text first, then notifies the listener.
                    setFinishText();
                    if (listener != null) {
                        listener.timerFinish();
                    }
                }
            }.start();
        }
        return this;
    }

    private void setFinishText() {
        setText(leftText);
        append(finishTimeText);
        append(rightText == null ? "" : rightText);
    }


    /**
     * Splits the remaining milliseconds into whole days, hours, minutes and seconds. For example,
     * 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second: the default format shows 1, the day
     * string, then 01:01:01, while HH_MM_SS shows 25:01:01.
     */
    private String getTimeText(long millisUntilFinished) {
        long day = millisUntilFinished / (24 * 60 * 60 * 1000);
        long hour = (millisUntilFinished % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = ((millisUntilFinished % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
        long s = (((millisUntilFinished % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
        StringBuilder sb = new StringBuilder();
        String hour1 = processStr(hour);
        String min1 = processStr(min);
        String s1 = processStr(s);
        if(currentType == DD1_HH1_MM1_SS1) {
            if(day > 0) {
                sb.append(day).append(dayStr).append(hour1).append(hourStr).append(min1).append(minuteStr).append(s1).append(secondStr);
            } else {
                sb.append(hour1).append(hourStr).append(min1).append(minuteStr).append(s1).append(secondStr);
            }
        } else if(currentType == HH_MM_SS) {
            // Days are folded into hours here, so the hour count can go past 23.
            sb.append(processStr(day * 24 + hour)).append(":").append(min1).append(":").append(s1);
        } else if(currentType == HH1_MM1_SS1) {
            sb.append(processStr(day * 24 + hour)).append(hourStr).append(min1).append(minuteStr).append(s1).append(secondStr);
        } else if(currentType == HH_MM) {
            sb.append(processStr(day * 24 + hour)).append(":").append(min1);
        } else if(currentType == HH1_MM1) {
            sb.append(processStr(day * 24 + hour)).append(hourStr).append(min1).append(minuteStr);
        } else if(currentType == MM_SS) {
            // Days and hours are folded into minutes, so 90061000 ms shows 1501:01.
            sb.append(processStr(day * 24 * 60 + hour * 60 + min)).append(":").append(s1);
        } else if(currentType == MM1_SS1) {
            sb.append(processStr(day * 24 * 60 + hour * 60 + min)).append(minuteStr).append(s1).append(secondStr);
        } else {
            // Covers DD1_HH_MM_SS and any code not matched above. The day part appears only when
            // at least one whole day remains.
            if(day > 0) {
                sb.append(day).append(dayStr).append(hour1).append(":").append(min1).append(":").append(s1);
            } else {
                sb.append(hour1).append(":").append(min1).append(":").append(s1);
            }
        }
        return sb.toString();
    }

    /**
     * Pads values below 10 with a leading zero, so 5 becomes 05. Larger values are not cut, so 150
     * stays 150.
     */
    public String processStr(long num) {
        StringBuilder sb = new StringBuilder();
        if(num < 10) {
            sb.append("0");
        }
        sb.append(num);
        return sb.toString();

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer so that no ticks write to the view after it leaves the window.
        stop();
    }

    public CountDownTextView stop() {
        if(countDownTime != null) {
            countDownTime.cancel();
            countDownTime = null;
        }
        return this;
    }

    public void stopAndClearText() {
        stop();
        setText(null);
    }

    /**
     * With SOURCE retention this annotation is only a compile-time check on setDownType arguments.
     */
    @IntDef({DD1_HH1_MM1_SS1, DD1_HH_MM_SS, HH_MM_SS, HH1_MM1_SS1, HH_MM, HH1_MM1, MM_SS, MM1_SS1})
    @Retention(RetentionPolicy.SOURCE)
    @interface DownType {}

    public void setSimpleText(int res) {
        setSimpleText(getContext().getResources().getString(res));
    }

    public void setSimpleText(String simpleText) {
        // Stops the timer first so that a later tick cannot overwrite the given text.
        stop();
        setText(simpleText);
    }

    public CountDownTimer getCountDownTime() {
        return countDownTime;
    }

    public CountDownTextView setFinishListener(TimerListener listener) {
        this.listener = listener;
        return this;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }
}

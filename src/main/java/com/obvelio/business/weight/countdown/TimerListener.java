/*
 * A callback that both countdown views call when their timers finish.
 */
package com.obvelio.business.weight.countdown;

public interface TimerListener {
    void timerFinish();
}

/*
 * Holds only the switch's two-state enum.
 */
package com.baidu.live.adp.widget.bdswitchview;

/**
 * The on/off switch of the live settings; what callers use of it is its two states.
 */
public class BdSwitchView {
    public enum SwitchState {
        ON, OFF
    }
}

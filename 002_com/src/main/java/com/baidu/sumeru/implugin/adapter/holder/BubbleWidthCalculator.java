/*
 * Maps a text length to a minimum bubble width, a stepped multiple of unit that tops out at four
 * units.
 */
package com.baidu.sumeru.implugin.adapter.holder;

public class BubbleWidthCalculator {
    public static int getMinWidth(float unit, int length) {
        // Length 5 with unit 100 gives (int)(100 × 1.5) = 150; negative lengths fall to four
        // units.
        if (length >= 0 && length < 10) {
            return (int) (unit * (1 + length / 10.0f));
        } else if (length >= 10 && length < 20) {
            return (int) (unit * 2);
        } else if (length >= 20 && length < 30) {
            return (int) (unit * 2.5);
        } else if (length >= 30 && length < 40) {
            return (int) (unit * 3);
        } else if (length >= 40 && length < 50) {
            return (int) (unit * 3.5);
        } else if (length >= 10 && length <= 60) {
            return (int) (unit * 4);
        } else {
            return (int) (unit * 4);
        }
    }
}

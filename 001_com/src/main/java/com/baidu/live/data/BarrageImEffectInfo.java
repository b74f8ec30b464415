package com.baidu.live.data;

/**
 * The effect (magic emotion) that goes with a barrage message; the barrage tracks take it with
 * each item and read none of its fields.
 */
public class BarrageImEffectInfo {
}

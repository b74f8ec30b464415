/*
 * Holds two integer source-type codes for charm screens; no behaviour.
 */
package com.baidu.tieba.ala.charm;

public class ALaCharmConfig {
    public static final int FROM_TYPE_CHARM_ACTIVITY = 1;
    public static final int FROM_TYPE_CHARM_GAME_LIVE = 2;
}

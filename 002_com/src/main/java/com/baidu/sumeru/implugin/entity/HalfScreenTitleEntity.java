package com.baidu.sumeru.implugin.entity;

import java.io.Serializable;

/**
 * The title bar of a chat opened as a half-screen sheet, carried as the "half_screen_title" extra
 * (im.ChatIntentBuilder.withHalfScreenTitle); no screen of either part reads a field of it.
 */
public class HalfScreenTitleEntity implements Serializable {
}

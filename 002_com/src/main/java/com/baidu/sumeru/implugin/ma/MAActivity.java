package com.baidu.sumeru.implugin.ma;

/**
 * Base of the IM plug-in's activities: they run as activities of the plug-in framework.
 */
public class MAActivity extends com.baidu.megapp.ma.MAActivity {
}

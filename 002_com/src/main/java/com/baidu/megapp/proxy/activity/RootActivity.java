package com.baidu.megapp.proxy.activity;

import android.app.Activity;

/**
 * Plain stand-in for the plug-in framework's root proxy activity (the framework that loads
 * plug-in apks into it is not part of the project); it runs as an ordinary activity.
 */
public class RootActivity extends Activity {
}

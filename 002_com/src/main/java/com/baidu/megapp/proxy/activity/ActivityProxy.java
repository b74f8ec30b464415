package com.baidu.megapp.proxy.activity;

import android.app.Activity;

/**
 * Plain stand-in for the plug-in framework's proxy activity that plug-in activities run in (the
 * framework that loads plug-in apks into it is not part of the project); it runs as an ordinary
 * activity.
 */
public class ActivityProxy extends Activity {
}

package com.baidu.megapp.ma;

import android.app.Application;

/**
 * The application base of a plug-in run by the plug-in framework.
 */
public class MAApplication extends Application {
}

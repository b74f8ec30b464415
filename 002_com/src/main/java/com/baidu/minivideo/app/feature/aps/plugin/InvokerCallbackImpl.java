/*
 * Routes host-side calls from plugins to manager objects keyed by a numeric type. The constructor
 * registers five managers in a map under each one's getId(), and onInvokeHostInHost looks up the
 * manager for the incoming mtype and passes it the method name, parameter types and arguments. The
 * map is filled once during construction and only read after that.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.minivideo.app.feature.aps.plugin.manager.DownloadPluginManager;
import com.baidu.minivideo.app.feature.aps.plugin.manager.HostManager;
import com.baidu.minivideo.app.feature.aps.plugin.manager.UtilityPluginManager;
import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.invoker.callback.InvokerCallback;
import com.baidu.searchbox.plugin.api.PayPluginManager;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.RimPluginManager;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class InvokerCallbackImpl extends InvokerCallback {

    private Map<Integer, HostManager> mManagers = new HashMap<>();

    public InvokerCallbackImpl() {
        putManager(new DownloadPluginManager());
        putManager(new UtilityPluginManager());
        putManager(new AccountPluginManager(Application.getInstance()));
        putManager(new PayPluginManager());
        putManager(new RimPluginManager());
    }

    /**
     * HashMap.put overwrites, so a later manager with the same id replaces an earlier one.
     */
    private void putManager(HostManager manager) {
        mManagers.put(manager.getId(), manager);
    }


    @Override
    public boolean supportMultiProcess() {
        return false;
    }

    @Override
    public Object onInvokeHostInHost(int mtype, String methodName, Class[] paramTypes,
                                     Object[] params, String paramsString)
            throws NoSuchMethodException, PluginInvokeException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException {
        // An unregistered mtype returns null here, which is turned into a PluginInvokeException
        // that carries the type number instead of failing with a NullPointerException.
        // paramsString plays no part in the lookup or the call.
        HostManager manager = mManagers.get(mtype);
        if (manager == null) {
            throw new PluginInvokeException(String.format("找不到%s对应Manager", mtype));
        }
        return manager.invoke(methodName, paramTypes, params);
    }
}

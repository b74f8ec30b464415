/*
 * Multi-process support is whatever PluginInvoker reports. Each call is run by reflection on the
 * host object that PluginInvoker holds for mtype.
 */
package com.baidu.searchbox.aps.invoker.callback.impl;

import com.baidu.searchbox.aps.invoker.callback.InvokerCallback;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.lang.reflect.InvocationTargetException;

/**
 * The framework's own invoker callback, used when the host names none: a plug-in's call reaches
 * the host object registered under its id with PluginInvoker.registerHostInvoker.
 */
public class InvokerCallbackImpl extends InvokerCallback {

    @Override
    public boolean supportMultiProcess() {
        return PluginInvoker.supportMultiProcess();
    }

    @Override
    public Object onInvokeHostInHost(int mtype, String methodName, Class[] paramTypes, Object[] params,
                                     String paramsString)
            throws NoSuchMethodException, PluginInvokeException, IllegalAccessException, InvocationTargetException {
        Object target = PluginInvoker.getHostInvoker(mtype);
        // An mtype with no registered object fails as a PluginInvokeException rather than a null
        // return.
        if (target == null) {
            throw new PluginInvokeException("no host invoker " + mtype);
        }
        // getMethod finds only public methods whose parameter types match paramTypes exactly;
        // exceptions thrown by the method come back wrapped in InvocationTargetException.
        return target.getClass().getMethod(methodName, paramTypes).invoke(target, params);
    }
}

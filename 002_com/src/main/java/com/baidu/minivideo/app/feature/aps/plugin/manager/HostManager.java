/*
 * Base for host managers: subclasses supply a numeric id, and invoke calls their public methods by
 * name through reflection.
 */
package com.baidu.minivideo.app.feature.aps.plugin.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;

public abstract class HostManager {

    public Object invoke(@NonNull
                                 String name, @Nullable
                                 Class[] parameterTypes, @Nullable
                                 Object[] args) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getMethod finds only public methods, inherited ones included, and exceptions thrown by
        // the target arrive wrapped in InvocationTargetException.
        return getClass().getMethod(name, parameterTypes)
                .invoke(HostManager.this, args);
    }

    public abstract int getId();
}

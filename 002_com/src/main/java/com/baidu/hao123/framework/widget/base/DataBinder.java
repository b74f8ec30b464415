/*
 * Each view keeps a map from attribute id to property name, the current data context, and the
 * fragment registry it belongs to. getBinding reads the value from the data context at call time,
 * so replacing the data context changes every bound value without rebinding. Registry membership
 * is tracked only in mFragment. setFragment and detach keep the registration in step with it, and
 * register or unregister only when the view is a FragmentHolder.
 */
package com.baidu.hao123.framework.widget.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.hao123.framework.data.DataContextSetter;
import com.baidu.hao123.framework.fragment.FragmentHost;
import com.baidu.hao123.framework.fragment.FragmentViewRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The data binding of one framework view: each binding attribute (R.styleable.DataContext_*)
 * names a property of the data context, read as a Map key, a field, or a getter (getName / isName /
 * name()). The view joins the view registry of its page's current fragment, so it follows theme
 * changes; onChangeTheme applies the data context again so themed resources are looked up anew.
 * init/attach, setBinding/bindAttribute, getBindingValue/getBinding and release/detach are the
 * two names that the views use for each step.
 */
public class DataBinder {
    private final Context mContext;
    private final View mView;
    /**
     * Keyed by attribute id; binding an attribute again replaces its property name.
     */
    private final SparseArray<String> mBindings = new SparseArray<>();
    private Object mDataContext;
    /**
     * The registry this view is registered with, or null.
     */
    private FragmentViewRegistry mFragment;

    public DataBinder(Context context, View view) {
        mContext = context;
        mView = view;
    }

    /** Joins the registry of the host page's current fragment, when it keeps one. */
    public void attach() {
        // Does nothing when the context is not a FragmentHost, such as a ContextThemeWrapper, or
        // when the current fragment is not a registry; the view then gets no theme callbacks.
        if (mContext instanceof FragmentHost) {
            Fragment current = ((FragmentHost) mContext).getCurrentFragment();
            if (current instanceof FragmentViewRegistry) {
                setFragment((FragmentViewRegistry) current);
            }
        }
    }

    public void init() {
        attach();
    }

    /** Leaves the fragment's registry. */
    public void detach() {
        // Unregisters only a FragmentHolder view, matching setFragment; mFragment is cleared
        // either way.
        if (mFragment != null && mView instanceof FragmentHolder) {
            mFragment.unregistView((FragmentHolder) mView);
        }
        mFragment = null;
    }

    public void release() {
        detach();
    }

    /** Binds the attribute to a property name; an empty name binds nothing and gives false. */
    public boolean bindAttribute(int attribute, String propertyName) {
        // Names are trimmed, so " title " is stored as "title". A blank name leaves any earlier
        // binding for the attribute in place.
        if (propertyName == null || propertyName.trim().isEmpty()) {
            return false;
        }
        mBindings.put(attribute, propertyName.trim());
        return true;
    }

    public boolean setBinding(int attribute, String propertyName) {
        return bindAttribute(attribute, propertyName);
    }

    public boolean hasBinding(int attribute) {
        // True even when the data context is null or lacks the property.
        return mBindings.get(attribute) != null;
    }

    /** The bound property's value in the data context, or null. */
    public Object getBinding(int attribute) {
        String name = mBindings.get(attribute);
        // Read again on every call; no value is cached.
        return name == null ? null : valueOf(mDataContext, name);
    }

    public Object getBindingValue(int attribute) {
        return getBinding(attribute);
    }

    public void setDataContext(Object dataContext) {
        mDataContext = dataContext;
    }

    public Object getDataContext() {
        return mDataContext;
    }

    public void setFragment(FragmentViewRegistry fragment) {
        // With the same registry it returns before detach, so the view is not unregistered and
        // registered again.
        if (fragment == mFragment) {
            return;
        }
        // Leaves the old registry before joining the new one, so the view is never in two at once;
        // setFragment(null) only detaches.
        detach();
        mFragment = fragment;
        if (fragment != null && mView instanceof FragmentHolder) {
            fragment.registView((FragmentHolder) mView);
        }
    }

    public FragmentViewRegistry getFragment() {
        return mFragment;
    }

    public void onChangeTheme(String theme) {
        // Only a DataContextSetter view with a non-null data context is refreshed; the theme
        // string itself is not used.
        if (mDataContext != null && mView instanceof DataContextSetter) {
            ((DataContextSetter) mView).setDataContext(mDataContext);
        }
    }

    private static Object valueOf(Object source, String name) {
        if (source == null) {
            return null;
        }
        // A Map source is looked up with the name as the key. A missing key gives null without
        // trying fields or getters.
        if (source instanceof Map) {
            return ((Map<?, ?>) source).get(name);
        }
        // Fields are checked first, private ones included, from the runtime class upward; a field
        // of that name wins even when a getter exists.
        for (Class<?> type = source.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(source);
            } catch (NoSuchFieldException next) {
                // a getter, or the super class
            } catch (IllegalAccessException e) {
                // An access failure stops the search and gives null without trying getters.
                return null;
            }
        }
        // "title" gives getTitle, isTitle, then title(). The name is never empty here because
        // bindAttribute rejects blank names, so charAt(0) is safe.
        String capital = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + capital, "is" + capital, name}) {
            try {
                // getMethod finds only public methods, inherited ones included, unlike the field
                // search above.
                Method method = source.getClass().getMethod(getter);
                // A getter that throws is treated like a missing one, and the next form is tried.
                return method.invoke(source);
            } catch (Exception next) {
                // the next form
            }
        }
        // null for no match, the same as a property whose value is null.
        return null;
    }
}

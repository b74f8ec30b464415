/*
 * Tracks open themed pages in push order as weak references, so the stack holds no strong
 * reference to a page; index 0 is the bottom and the last entry is the top. One weakly held
 * StackListener hears when a push makes the list size one and when a removal leaves it empty.
 * popUntil and finishAll finish and remove the top page again and again until a class matches or
 * no live top remains. It also keeps a de-duplicated list of theme appliers. getInstance lazily
 * creates the one shared instance under a lock, but the list methods themselves are not
 * synchronized.
 */
package com.baidu.hao123.framework.manager;

import com.baidu.hao123.framework.fragment.ThemeApplier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityStack {
    private static final byte[] LOCK = new byte[0];
    private static ActivityStack sInstance = null;

    public static final ActivityStack getInstance() {
        synchronized (LOCK) {
            if (null == sInstance) {
                sInstance = new ActivityStack();
            }
            return sInstance;
        }
    }

    /**
     * Weak, so the listener can be collected; setListener ignores null, so the last non-null
     * listener stays until it is collected.
     */
    private WeakReference<StackListener> listener;
    /**
     * An entry stays here after its page is collected and its reference clears, because neither
     * push nor remove prunes cleared entries.
     */
    private ArrayList<WeakReference<ThemedPage>> activities = new ArrayList<WeakReference<ThemedPage>>();

    private ArrayList<ThemeApplier> themeAppliers = new ArrayList<ThemeApplier>();

    private ActivityStack() {
    }

    /** The appliers of the started pages (fragment.ThemeHelper adds and removes them). */
    public void addThemeApplier(ThemeApplier applier) {
        // contains uses equals, so adding the same applier twice keeps one entry.
        if (!themeAppliers.contains(applier)) {
            themeAppliers.add(applier);
        }
    }

    public void removeThemeApplier(ThemeApplier applier) {
        themeAppliers.remove(applier);
    }

    /**
     * If the top reference has been cleared this returns null even when lower entries are still
     * live, and popUntil treats that null as the end of the stack.
     */
    public ThemedPage getTopActivity() {
        if (activities.size() > 0) {
            final WeakReference<ThemedPage> act = activities.get(activities.size() - 1);
            if (act != null) {
                return act.get();
            }
        }
        return null;
    }

    public ThemedPage getBottomActivity() {
        if (activities.size() > 0) {
            final WeakReference<ThemedPage> act = activities.get(0);
            if (act != null) {
                return act.get();
            }
        }
        return null;
    }

    public void push(ThemedPage activity) {
        if (null == activities || null == activity) {
            return;
        }
        // Scans from the top for an equal live page, so pushing a page already on the stack
        // changes nothing and does not fire onStackActive again.
        for (int i = activities.size() - 1; i >= 0; i--) {
            WeakReference<ThemedPage> ref = activities.get(i);
            if (ref != null) {
                ThemedPage act = ref.get();
                if (act != null && act.equals(activity)) {
                    return;
                }
            }
        }
        activities.add(new WeakReference<ThemedPage>(activity));
        // Fires only when this add makes the size exactly 1; a cleared entry left in the list
        // counts toward the size, so it can keep onStackActive from firing.
        if (null != activities && activities.size() == 1 && listener != null) {
            StackListener l = listener.get();
            if (l != null) {
                l.onStackActive();
            }
        }
    }

    private void removeActivity(ThemedPage activity, boolean gc, boolean finish) {
        if (activity != null) {
            // The page is finished before the removal scan, even if it is not found in the list.
            if (finish) {
                activity.finish();
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                WeakReference<ThemedPage> ref = activities.get(i);
                if (ref != null) {
                    ThemedPage act = ref.get();
                    if (act != null && act.equals(activity)) {
                        activities.remove(i);
                        // Only the first match from the top is removed.
                        break;
                    }
                }
            }
        }
        // Runs whether or not anything was removed, so a null page or a call on an already empty
        // stack still reports onStackEmpty.
        if (null == activities || activities.size() == 0) {
            if (listener != null) {
                StackListener l = listener.get();
                if (l != null) {
                    l.onStackEmpty();
                }
            }
        }

        if (gc)
            System.gc();
    }

    public void remove(ThemedPage activity) {
        removeActivity(activity, true, false);
    }

    /**
     * Passing null means no class ever matches, so this finishes pages until getTopActivity
     * returns null.
     */
    public void finishAll() {
        popUntil(null);
    }

    /**
     * The class must match exactly, so a subclass does not stop the loop; with stack [A, B, C] and
     * A.class, C then B are finished and removed, and A stays on top. Each removal skips gc, and
     * one gc runs at the end.
     */
    public void popUntil(Class<?> clazz) {
        while (true) {
            ThemedPage activity = getTopActivity();
            if (activity == null) {
                break;
            }

            if (clazz != null && clazz.equals(activity.getClass())) {
                break;
            }
            removeActivity(activity, false, true);
        }
        System.gc();
    }

    public void setListener(StackListener listener) {
        if (null != listener) {
            this.listener = new WeakReference<StackListener>(listener);
        }
    }

    /**
     * Cleared references are counted too, so this may exceed the number of live pages.
     */
    public int getActivityCount() {
        if (activities != null) {
            return activities.size();
        }
        return 0;
    }

    public static interface StackListener {
        public void onStackActive();

        public void onStackEmpty();
    }
}

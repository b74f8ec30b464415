/*
 * Lets a view receive the FragmentViewRegistry it belongs to.
 */
package com.baidu.hao123.framework.widget.base;

import com.baidu.hao123.framework.fragment.FragmentViewRegistry;

public interface FragmentHolder {

    void setFragment(FragmentViewRegistry fragment);
}

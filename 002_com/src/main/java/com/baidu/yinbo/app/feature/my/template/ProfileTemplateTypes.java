/*
 * Maps a template name to a list item type.
 */
package com.baidu.yinbo.app.feature.my.template;

import com.baidu.yinbo.app.feature.index.feed.template.TemplateFactories;

/**
 * The profile lists' item types by template name (the works' "tplName", the profile feed's
 * "tpl"): a work or card shows as the home feed's card of that template, so it takes that card's
 * type in TemplateFactories; -1: a template the profile doesn't show.
 */
public class ProfileTemplateTypes {
    public static int getType(String tplName) {
        // null gives -1; every other name gets whatever TemplateFactories.getTypeId returns.
        return tplName == null ? -1 : TemplateFactories.getTypeId(tplName);
    }
}

/*
 * Maps a follow-feed template name to its item type by deferring to the home feed's template
 * registry.
 */
package com.baidu.yinbo.app.feature.follow.ui.dynamic.template;

import com.baidu.yinbo.app.feature.index.feed.template.TemplateFactories;

/**
 * The follow feeds' item types by template name ("tplName" of an entry). The feeds show the home
 * feed's cards (banner, selected voice rooms, live rooms), so a template takes the type its card
 * has in TemplateFactories (1 to 4); the types the follow feed's loader adds itself come after them
 * (6 the post being published, 7 the feed's header, 8 the recommended contacts). -1: a template
 * the feeds don't show.
 */
public class TemplateTypes {
    public static int getViewType(String tplName) {
        // A null name short-circuits to -1, so the registry is never asked about it. Any other
        // name gets whatever TemplateFactories returns.
        return tplName == null ? -1 : TemplateFactories.getTypeId(tplName);
    }

    public static int getType(String tplName) {
        return getViewType(tplName);
    }
}

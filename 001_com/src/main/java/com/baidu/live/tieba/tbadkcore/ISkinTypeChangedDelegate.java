/*
 * Declares one callback taking a page context and an int, returning a boolean.
 */
package com.baidu.live.tieba.tbadkcore;

import com.baidu.live.tbadk.TbPageContext;

public interface ISkinTypeChangedDelegate {
    boolean onChangeSkinType(TbPageContext<?> tbPageContext, int i);
}

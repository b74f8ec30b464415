/*
 * Plain holder with public fields and no logic; whoever builds it fills all three.
 */
package com.baidu.tieba.ala.data;

/**
 * One rank list of the entry: its type ("charm", "flower", ...), the name shown and the anchor's
 * place in it (0: not ranked).
 */
public class AlaRankListData {
    public String rankListType;
    public String rankListName;
    public int rankValue;
}

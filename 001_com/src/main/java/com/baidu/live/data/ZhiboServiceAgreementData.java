/*
 * Two public strings, null until set; nothing here parses the title out of agreement.
 */
package com.baidu.live.data;

/**
 * The live service agreement from the synced settings: the text shown (the title in 《》 is the
 * link) and the page it opens.
 */
public class ZhiboServiceAgreementData {
    public String agreement;
    public String link;
}

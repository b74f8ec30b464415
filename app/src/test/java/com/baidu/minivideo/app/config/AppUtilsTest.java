package com.baidu.minivideo.app.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A URL text is decoded; one that can't be decoded comes back as given. */
public class AppUtilsTest {
    @Test
    public void decodeUrlReturnsAMalformedTextAsGiven() {
        assertEquals("a b", AppUtils.decodeUrl("a%20b"));
        assertEquals("100%", AppUtils.decodeUrl("100%"));
    }
}

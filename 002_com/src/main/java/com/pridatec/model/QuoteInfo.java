/*
 * Public fields and no constructor, so any of them, including link, may be null.
 */
package com.pridatec.model;

/** The comment a reply quotes: its text, image and an optional link. */
public class QuoteInfo {
    public String content;
    public MediaInfo image;
    public Link link;

    public static class Link {
        public String title;
        public String scheme;
    }
}

/*
 * Plain data: a display name, an icon and a scheme, set directly by callers.
 */
package common.share;

/**
 * One entry of the share panel's banner list.
 */
public class ShareItem {
    public String name;
    public String icon;
    public String scheme;
}

/*
 * Plain holder pairing a visibility flag with a link URL.
 */
package com.baidu.minivideo.app.feature.profile.user;

public class ProfileLink {
    public boolean visible;
    public String mUrl;
}

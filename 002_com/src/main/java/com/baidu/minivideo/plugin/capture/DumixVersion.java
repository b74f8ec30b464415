/*
 * Maps an installed plugin version number to a version value through fixed ascending ranges. For
 * example, installVer 200 fails every test up to <=197 and hits <=220, giving 410. The 180 bound
 * is strict, so 179 gives 290 and 180 gives 350. Both installVer <=51 and installVer >945 give
 * 480.
 */
package com.baidu.minivideo.plugin.capture;

public final class DumixVersion {
    private static final int DEF_DUMIX_VER = 480;

    public static int getDumixVersion(long installVer) {
        if (installVer <= 51) {
            return 480;
        } else if (installVer <= 126) {
            return 240;
        } else if (installVer <= 165) {
            return 270;
        } else if (installVer < 180) {
            return 290;
        } else if (installVer <= 197) {
            return 350;

        } else if (installVer <= 220) {
            return 410;
        } else if (installVer <= 238) {
            return 420;
        } else if (installVer <= 251) {
            return 430;
        } else if (installVer <= 254) {
            return 440;
        } else if (installVer <= 307) {
            return 450;
        } else if (installVer <= 338) {
            return 460;
        } else if (installVer <= 945) {
            return 470;
        } else {
            return DEF_DUMIX_VER;
        }
    }

}

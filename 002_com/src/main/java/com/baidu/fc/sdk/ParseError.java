/*
 * A checked exception that carries the numeric content-error code and the ad's template name.
 */
package com.baidu.fc.sdk;

/** An ad that cannot be shown: its code tells what is missing, for the template named. */
public class ParseError extends Exception {
    public final int code;
    public final String tplName;

    public ParseError(int code, String tplName) {
        // Message example: code 1 for template t gives "ad content error 1 in t".
        super("ad content error " + code + " in " + tplName);
        this.code = code;
        this.tplName = tplName;
    }

    public static ParseError contentError(int code, String tplName) {
        return new ParseError(code, tplName);
    }
}

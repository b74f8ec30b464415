/*
 * Stand-in for the maker's client-update SDK (outside code, in no registry): the show rule of an
 * update; the app reads none of it, the server of the stand-in sends none.
 */
package com.baidu.clientupdate.appinfo;

import java.io.Serializable;

public class RuleInfo implements Serializable {
}

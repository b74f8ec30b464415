package com.baidu.sapi2.utils.enums;

/** Stand-in for the passport login SDK (a sign-in service, not part of the project): its server environments. */
public enum Domain {
    DOMAIN_ONLINE, DOMAIN_RD, DOMAIN_QA
}

/*
 * A container class whose only member is the one-constant SourceFrom enum.
 */
package com.baidu.model.group;

/**
 * Settings of the group requests.
 */
public class GroupApiConfig {
    /** Where a join came from: an invite message in a chat. */
    public enum SourceFrom {
        msg
    }
}

package com.baidu.helios.ids;

/** Makes the ids that channels share; a channel's host hands it on (Channel.Host.idGenerator). */
public abstract class IdGenerator {
}

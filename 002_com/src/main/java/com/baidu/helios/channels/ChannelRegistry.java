/*
 * Collects channels from a ChannelSource once, at construction, and indexes them by name. Later
 * lookups return copies of that snapshot.
 */
package com.baidu.helios.channels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelRegistry {

    public interface ChannelSource {
        List<Channel> listChannels();
    }

    private Map<String, Channel> channels = new HashMap<>();

    private ChannelSource provider;

    public ChannelRegistry(ChannelSource p) {
        provider = p;

        // Duplicate names overwrite each other, so only the last channel listed with a given name
        // is kept.
        for (Channel k : p.listChannels()) {
            channels.put(k.getName(), k);
        }
    }

    public List<Channel> getChannels() {
        // Returns a fresh list in HashMap order, which is unspecified; callers must sort it if
        // they need an order.
        return new ArrayList<>(channels.values());
    }

}

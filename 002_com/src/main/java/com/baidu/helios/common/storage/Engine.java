/*
 * Stores string values as files: Storage maps a store name to one Store directory, and a Store
 * writes each key's value as UTF-8 into the file named by the key, optionally keeping it in
 * memory. Reads and writes of one Store are serialised by its lock.
 */
package com.baidu.helios.common.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Helios storage: named stores of string values, one file a key, under files/helios/STORE/. */
public class Engine {
    private final Storage storage;

    public Engine(Context context) {
        storage = new Storage(new File(context.getFilesDir(), "helios"));
    }

    public Storage getStorage() {
        return storage;
    }

    public static class Storage {
        private final File root;
        /**
         * One Store object per name within this Storage, so callers sharing it share the cache and
         * the lock.
         */
        private final Map<String, Store> stores = new HashMap<>();

        Storage(File root) {
            this.root = root;
        }

        public synchronized Store getStore(String name) {
            Store store = stores.get(name);
            if (store == null) {
                // For example, getStore("cuidstore") maps to files/helios/cuidstore, and key
                // "cuid" to files/helios/cuidstore/cuid.
                store = new Store(new File(root, name));
                stores.put(name, store);
            }
            return store;
        }
    }

    public static class Store {
        private final File dir;
        private final Map<String, String> cache = new HashMap<>();

        Store(File dir) {
            this.dir = dir;
        }

        /** The value under key, or null; with useCache a value read or written before is kept in memory. */
        public synchronized String readString(String key, boolean useCache) {
            if (useCache && cache.containsKey(key)) {
                return cache.get(key);
            }
            File file = new File(dir, key);
            if (!file.exists()) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(file)) {
                // The buffer is sized from the file length and filled in a loop, since one read
                // may return fewer bytes; an early end keeps the n bytes read.
                byte[] data = new byte[(int) file.length()];
                int n = 0;
                while (n < data.length) {
                    int r = in.read(data, n, data.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                String value = new String(data, 0, n, "UTF-8");
                if (useCache) {
                    cache.put(key, value);
                }
                return value;
            } catch (IOException e) {
                return null;
            }
        }

        public synchronized boolean writeString(String key, String value, boolean useCache) {
            // Creates the store directory on first write; if it can't be made, opening the file
            // fails and the write returns false.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
                out.write(value.getBytes("UTF-8"));
            } catch (IOException e) {
                // On failure the cached entry is dropped so a cached read goes to the file rather
                // than answering with an earlier value.
                cache.remove(key);
                return false;
            }
            if (useCache) {
                cache.put(key, value);
            } else {
                // A write without cache still drops an old cached entry, which would otherwise
                // hide the new file content.
                cache.remove(key);
            }
            return true;
        }
    }
}

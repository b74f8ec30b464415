package com.baidu.searchbox.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The device's CPU as /proc/cpuinfo describes it: its processor name and features. */
public class CPUInfo {
    public String processor = "";
    public String features = "";

    private static CPUInfo sInfo;

    /** Read once; fields stay empty where the file says nothing. */
    public static synchronized CPUInfo getSystemCPUInfo() {
        if (sInfo == null) {
            CPUInfo info = new CPUInfo();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    if (colon <= 0) {
                        continue;
                    }
                    String key = line.substring(0, colon).trim().toLowerCase();
                    String value = line.substring(colon + 1).trim();
                    if (info.processor.isEmpty() && (key.equals("processor") && !value.matches("\\d+")
                            || key.equals("model name") || key.equals("hardware"))) {
                        info.processor = value;
                    } else if (info.features.isEmpty() && (key.equals("features") || key.equals("flags"))) {
                        info.features = value;
                    }
                }
            } catch (IOException e) {
                // no cpuinfo: fields stay empty
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
            sInfo = info;
        }
        return sInfo;
    }
}

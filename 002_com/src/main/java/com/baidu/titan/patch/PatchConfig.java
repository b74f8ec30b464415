/*
 * Immutable pair of directories for a patch install, set once at construction and returned
 * unchanged, with no checks on either one.
 */
package com.baidu.titan.patch;

import java.io.File;

/**
 * Where a patch install works and where it puts its results.
 */
public class PatchConfig {

    private final File workDir;
    private final File outputDir;

    public PatchConfig(File workDir, File outputDir) {
        this.workDir = workDir;
        this.outputDir = outputDir;
    }

    public File getWorkDir() {
        return workDir;
    }

    public File getOutputDir() {
        return outputDir;
    }
}

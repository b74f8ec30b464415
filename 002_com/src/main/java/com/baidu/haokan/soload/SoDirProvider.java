/*
 * Supplies the root directory under which SoLoader creates per-request so folders.
 */
package com.baidu.haokan.soload;

import java.io.File;

/**
 * 提供 so 目录
 */
public interface SoDirProvider {

    File getSoDir();
}

package com.baidu.webkit.sdk.plugin;

/**
 * Stand-in for the browser kernel's plugin interface (com.baidu.webkit, not served by any
 * registry): only the command that the kernel hands to an inline widget. what names the command,
 * obj carries its payload (and the reply), ret its result.
 */
public interface ZeusPlugin {

    class Command {
        public String what;
        public Object obj;
        public int ret;

        public Command() {
        }

        public Command(String what, Object obj) {
            this.what = what;
            this.obj = obj;
        }
    }
}

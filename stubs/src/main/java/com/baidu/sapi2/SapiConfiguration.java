package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;

/**
 * Stand-in for the passport login SDK (a sign-in service, not part of the project): the login
 * settings of a product line.
 */
public class SapiConfiguration {
    public final String tpl;
    public final Domain environment;
    public final LoginShareStrategy shareStrategy;
    public final boolean debug;

    SapiConfiguration(Builder b) {
        tpl = b.tpl;
        environment = b.environment;
        shareStrategy = b.shareStrategy;
        debug = b.debug;
    }

    public static class Builder {
        private String tpl;
        private Domain environment = Domain.DOMAIN_ONLINE;
        private LoginShareStrategy shareStrategy = LoginShareStrategy.CHOICE;
        private boolean debug;

        public Builder(Context context) {
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            shareStrategy = strategy;
            return this;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            this.tpl = tpl;
            return this;
        }

        public Builder skin(String cssUrl) {
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            environment = domain;
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(this);
        }
    }
}

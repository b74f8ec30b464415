package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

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

    /** Which parts the SMS login view shows. */
    public static class SmsLoginConfig {
        public final Switch[] switches;

        public SmsLoginConfig(Switch a, Switch b, Switch c, Switch d, Switch e) {
            switches = new Switch[] {a, b, c, d, e};
        }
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

        public Builder sofireSdkConfig(String appKey, String secretKey, int hostId) {
            return this;
        }

        public Builder fastLoginSupport(FastLoginFeature... features) {
            return this;
        }

        public Builder wxAppID(String appId) {
            return this;
        }

        public Builder qqAppID(String appId) {
            return this;
        }

        public Builder sinaAppID(String appId) {
            return this;
        }

        public Builder showRegLink(boolean show) {
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig config) {
            return this;
        }

        public Builder setDarkMode(boolean darkMode) {
            return this;
        }

        public Builder customActionBar(boolean custom) {
            return this;
        }

        public Builder setAgreeDangerousProtocol(boolean agree) {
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

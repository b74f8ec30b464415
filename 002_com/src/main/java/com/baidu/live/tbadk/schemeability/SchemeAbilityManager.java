/*
 * A single shared holder for the host's scheme-ability builder, which turns it into an ability on
 * request. The builder must be set before buildSchemeAbility can return anything.
 */
package com.baidu.live.tbadk.schemeability;

/**
 * Builds the host's scheme ability from the builder the host set; null when none was set.
 */
public class SchemeAbilityManager {
    private static final SchemeAbilityManager INSTANCE = new SchemeAbilityManager();
    private ISchemeAbilityBuilder mBuilder;

    public static SchemeAbilityManager getInstance() {
        return INSTANCE;
    }

    public void setBuilder(ISchemeAbilityBuilder builder) {
        mBuilder = builder;
    }

    /**
     * The builder is asked on every call, so whether callers share one ability is up to the
     * builder; setBuilder(null) makes this return null again.
     */
    public ISchemeAbility buildSchemeAbility() {
        return mBuilder != null ? mBuilder.build() : null;
    }
}

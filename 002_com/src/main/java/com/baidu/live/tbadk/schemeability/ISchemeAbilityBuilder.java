/*
 * Makes the host's scheme ability when one is needed.
 */
package com.baidu.live.tbadk.schemeability;

/**
 * Scheme abilities the host hands to the live SDK.
 */
public interface ISchemeAbilityBuilder {
    ISchemeAbility build();
}

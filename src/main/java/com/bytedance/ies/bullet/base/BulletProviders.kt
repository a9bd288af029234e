/*
 * Combines the bridge, UI and schema-param provider roles into one interface.
 */
package com.bytedance.ies.bullet.base

interface BulletProviders : BridgeProvider, UiProviderHost, PackageProviderSource

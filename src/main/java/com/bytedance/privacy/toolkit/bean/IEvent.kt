/*
 * Marker interface with no members, implemented by PrivacyApiEvent.
 */
package com.bytedance.privacy.toolkit.bean

interface IEvent {
}

/*
 * Holds six string profile fields, each starting as an empty string and changed only through its
 * setter. Every setter first passes the new value to PatchProxy.proxy, together with this
 * instance, the shared changeQuickRedirect and a numeric constant. When the returned result
 * reports isSupported, the setter returns without storing anything, so the field keeps its
 * previous value.
 */
package com.dalralor.platform.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class AccountEntity {

    companion object {
        /**
         * Shared by all instances and null until something assigns it; every setter hands it to
         * PatchProxy.proxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var userId: String = ""
        set(value) {
            // If the proxy takes the call, the assignment below never runs and userId is left
            // unchanged; the five setters after this one follow the same rule.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 6539).isSupported) {
                return
            }
            field = value
        }

    var userName: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 6537).isSupported) {
                return
            }
            field = value
        }

    var phone: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 6534).isSupported) {
                return
            }
            field = value
        }

    var avatarUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 6535).isSupported) {
                return
            }
            field = value
        }

    var userWxName: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 6536).isSupported) {
                return
            }
            field = value
        }

    var userDesc: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 6538).isSupported) {
                return
            }
            field = value
        }
 }

/*
 * Event that carries refreshed account data; the entity may be null.
 */
package com.dalralor.platform.event

import com.dalralor.platform.entity.AccountEntity

data class AccountRefreshEvent(val accountEntity: AccountEntity?)

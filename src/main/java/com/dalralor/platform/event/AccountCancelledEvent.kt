package com.dalralor.platform.event

/**
 * Posted once the account cancellation is confirmed, so the pages showing the account close.
 */
class AccountCancelledEvent

package com.dalralor.platform.event

/**
 * Posted on the message bus once the account's cancellation is confirmed; the screens that led to it close.
 */
class AccountCancelledEvent

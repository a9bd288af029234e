package com.android.ttcjpaysdk.base.service

/**
 * Parent of the services that CJPayServiceManager hands out by interface.
 */
interface ICJPayService

/*
 * Holds the privacy policy URL and four agreement URLs as one immutable value.
 */
package com.dalralor.foundation.utils

data class PrivacyUrlProvider(
    val privacyUrl: String,
    val appAgreementUrl: String,
    val unicomAgreementUrl: String,
    val mobileAgreementUrl: String,
    val telecomAgreementUrl: String,
)

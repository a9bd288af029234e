/*
 * Holds one immutable Boolean, exposed as the agreed property.
 */
package com.dalralor.account.agreement

public class AgreementStatus(public val agreed: Boolean) {}

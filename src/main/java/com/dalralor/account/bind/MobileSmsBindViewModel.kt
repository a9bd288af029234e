/*
 * Adds nothing to its base, which supplies areaCode and sendSmsCodeLogin.
 */
package com.dalralor.account.bind

import com.dalralor.account.login.BaseLoginViewModel

class MobileSmsBindViewModel : BaseLoginViewModel() {

}

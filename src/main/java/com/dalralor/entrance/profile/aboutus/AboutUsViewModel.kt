/*
 * Holds no state or logic; it only supplies the fragment's ViewModel type.
 */
package com.dalralor.entrance.profile.aboutus

import com.dalralor.platform.base.arch.BaseViewModel

class AboutUsViewModel : BaseViewModel(){

}

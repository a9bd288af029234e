package com.dalralor.entrance.main

import com.dalralor.platform.base.arch.BaseViewModel

/**
 * 主页面ViewModel
 */
class MainViewModel : BaseViewModel()

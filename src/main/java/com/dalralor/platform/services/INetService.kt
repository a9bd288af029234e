/*
 * Declares one lookup that returns a nullable ELClientApi.
 */
package com.dalralor.platform.services

import com.bytedance.news.common.service.manager.IService
import com.dalralor.base.network.ELClientApi

interface INetService : IService {
    fun getELClientApi(): ELClientApi?
}

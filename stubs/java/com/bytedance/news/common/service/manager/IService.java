// Stand-in for the service-registry SDK's marker interface (com.bytedance.news.common.service.manager.IService):
// the interfaces that the app looks up through ServiceManager extend it.
package com.bytedance.news.common.service.manager;

public interface IService {
}

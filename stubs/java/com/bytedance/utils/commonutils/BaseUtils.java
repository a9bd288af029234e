// Stand-in for the common-utils SDK's BaseUtils (com.bytedance.utils.commonutils): the base class that
// FileUtils2 extends; the project calls none of its members.
package com.bytedance.utils.commonutils;

public class BaseUtils {
}

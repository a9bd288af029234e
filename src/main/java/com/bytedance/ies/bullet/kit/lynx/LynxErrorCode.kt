/*
 * Integer error codes for the Lynx kit, with 0 meaning success. As const values they are copied
 * into callers at compile time, so changing one needs those callers rebuilt. Values are distinct
 * but neither contiguous nor ascending in declared order, so match exact codes.
 */
package com.bytedance.ies.bullet.kit.lynx

class LynxErrorCode {
    companion object {
        const val LYNX_ERROR_CODE_SUCCESS = 0
        const val LYNX_ERROR_CODE_LOAD_TEMPLATE = 100
        const val LYNX_ERROR_CODE_LAYOUT = 102
        const val LYNX_ERROR_CODE_TEMPLATE_PROVIDER = 103
        const val LYNX_ERROR_CODE_RUNTIME_ENTRY = 104
        const val LYNX_ERROR_CODE_JAVASCRIPT = 201
        const val LYNX_ERROR_CODE_RESOURCE = 301
        const val LYNX_ERROR_CODE_COMPONENT_NOT_EXIST = 302
        const val LYNX_ERROR_CODE_UPDATE = 401
        const val LYNX_ERROR_CODE_CANVAS = 501
        const val LYNX_ERROR_EXCEPTION = 601
        const val LYNX_ERROR_MAIN_FLOW = 1201
        const val LYNX_ERROR_CODE_MODULE_NOT_EXIST = 900
        const val LYNX_ERROR_CODE_MODULE_FUNC_NOT_EXIST = 901
        const val LYNX_ERROR_CODE_MODULE_FUNC_WRONG_ARG_NUM = 902
        const val LYNX_ERROR_CODE_MODULE_FUNC_WRONG_ARG_TYPE = 903
        const val LYNX_ERROR_CODE_MODULE_FUNC_CALL_EXCEPTION = 904
        const val LYNX_ERROR_CODE_MODULE_BUSINESS_ERROR = 905
    }
}

/*
 * Gives LogFacade a companion of level-named methods taking a tag, a nullable message and, for
 * warn and error, an optional throwable.
 */
package com.dalralor.platform.log

class LogFacade {

    // All log calls are no-ops
    companion object Logger2 {
        fun debug(tag: String, message: String?) {
        }

        fun warn(tag: String, message: String?, throwable: Throwable?) {
        }

        fun info(tag: String, message: String?) {
        }

        fun error(tag: String, message: String?, throwable: Throwable?) {
        }

        fun warn(tag: String, message: String?) {
        }

        fun error(tag: String, message: String?) {
        }

    }
}

/*
 * A concrete BaseViewModel that adds no members of its own.
 */
package com.dalralor.platform.base.arch

class EmptyViewModel : BaseViewModel()

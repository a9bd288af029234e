/*
 * A HomeFragment.CeilingListener with no members of its own, given to each HomeFragment.
 */
package com.dalralor.entrance.widget.tab

import com.dalralor.entrance.home.HomeFragment

class HomeFragmentCallback : HomeFragment.CeilingListener

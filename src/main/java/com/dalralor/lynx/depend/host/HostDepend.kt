package com.dalralor.lynx.depend.host

/** What the host gives the Bullet environment besides its network depend. */
interface HostDepend

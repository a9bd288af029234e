/* Stand-in for the Lynx renderer's view client (renamed package com.zenlafen): the base a host
 * extends to listen to a Lynx view's rendering. No engine runs here, so nothing is reported to it. */
package com.zenlafen.tasm;

public abstract class n {}

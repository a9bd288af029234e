/*
 * Stand-in for the cloud-message (remote diagnostics command) widget (com.monitor.cloudmessage, named
 * b_2 as its callers name it; not served by any registry): no command channel; it is only handed to the
 * monitor configuration.
 */
package com.monitor.cloudmessage;

public class b_2 {
}

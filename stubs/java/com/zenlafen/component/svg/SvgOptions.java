/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.component.svg;

/** Drawing options of an svg. */
public class SvgOptions {
}

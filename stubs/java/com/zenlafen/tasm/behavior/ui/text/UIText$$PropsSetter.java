/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui.text;

import com.zenlafen.tasm.behavior.ui.LynxUI$$PropsSetter;

public class UIText$$PropsSetter extends LynxUI$$PropsSetter {
}

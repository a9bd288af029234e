/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui.view;

import com.zenlafen.tasm.behavior.ui.LynxUI$$PropsSetter;

public class UISimpleView$$PropsSetter extends LynxUI$$PropsSetter {
}

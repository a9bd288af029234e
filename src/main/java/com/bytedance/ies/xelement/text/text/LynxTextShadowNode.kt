package com.bytedance.ies.xelement.text.text

import com.zenlafen.tasm.behavior.shadow.ShadowNode

/**
 * The layout node of an x-text element; its text is laid out by the LynxTextUI's view.
 */
class LynxTextShadowNode : ShadowNode()

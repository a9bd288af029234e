/*
 * Stand-in for the lancet scope of a @TargetClass (not served by any registry): the named class
 * itself (SELF) or the leaf classes that extend it (LEAF). Nothing reads it here.
 */
package me.ele.lancet.base;

/**
 * Lancet's Scope also has DIRECT, ALL and ALL_CHILDREN; only SELF and LEAF are kept here.
 */
public enum Scope {
    SELF,
    LEAF
}

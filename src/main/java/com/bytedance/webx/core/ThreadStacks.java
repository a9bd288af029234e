/*
 * Keeps two stacks reachable through ThreadLocals: one of Argument arrays, and one of frame
 * markers that HookedContainerFactory pushes and pops around each listener call. Each ThreadLocal
 * creates its stack once, in its own field, and initialValue returns that same instance, so every
 * thread's first get() yields the same stack object.
 */
package com.bytedance.webx.core;

import com.bytedance.webx.Argument;

import java.util.Stack;

public class ThreadStacks {
    public static final ThreadLocal<ArgStack> argStacks = new ThreadLocal<ArgStack>() {
        private ArgStack stack = new ArgStack();

        protected ArgStack stack() {
            return stack;
        }

        @Override
        protected ArgStack initialValue() {
            return stack();
        }
    };
    public static final ThreadLocal<FrameMarkerStack> markerStacks = new ThreadLocal<FrameMarkerStack>() {
        private FrameMarkerStack stack = new FrameMarkerStack();

        protected FrameMarkerStack stack() {
            return stack;
        }

        @Override
        protected FrameMarkerStack initialValue() {
            return stack();
        }
    };

    public static class ArgStack {
        private Stack<Argument[]> args = new Stack<>();

        public void push(Argument[] _args) {
            args.push(_args);
        }

        /**
         * Must follow a matching push; on an empty stack, java.util.Stack throws
         * EmptyStackException.
         */
        public void pop() {
            args.pop();
        }
    }

    public static class FrameMarkerStack {
        private Stack frames = new Stack();

        // Pushes an empty marker for each listener call in progress.
        public void enter() {
            frames.push(null);
        }

        /**
         * Must pair with an earlier enter, or it throws EmptyStackException.
         */
        public void exit() {
            frames.pop();
        }
    }
}

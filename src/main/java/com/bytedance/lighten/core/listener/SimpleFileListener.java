/*
 * Abstract base that adds nothing; subclasses must implement both onFile and onError.
 */
package com.bytedance.lighten.core.listener;

public abstract class SimpleFileListener implements FileListener {
}

/*
 * Stand-in for the offline package SDK's network interface (com.bytedance.geckox.g.c, named as its
 * callers name it; not served by any registry): what a host supplies to reach the package server.
 */
package com.bytedance.geckox.g;

public interface c {
    d doPost(String relativePath, String body) throws Exception;

    void downloadFile(String url, long offset, com.bytedance.geckox.buffer.a.b out) throws Exception;
}

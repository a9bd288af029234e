/*
 * Work run on a built ImageRequest2 (display, download, bitmap load), plus trimming of memory and
 * disk by level.
 */
package com.bytedance.lighten.core;

public interface ImageOperator {

    void display(ImageRequest2 request2);

    void download(ImageRequest2 request2);

    void loadBitmap(ImageRequest2 request2);
    /**
     * trim Memory
     */
    void trimMemory(int level);

    /***
     *  trim disk
     */
    void trimDisk(int level);
}

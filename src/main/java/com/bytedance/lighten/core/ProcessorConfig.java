/*
 * Named entry of an id and int values. The shared DEFAULT entry has id -1, name "default" and null
 * values.
 */
package com.bytedance.lighten.core;

/**
 * 图片处理格式配置
 */
public class ProcessorConfig {
    public static ProcessorConfig DEFAULT = new ProcessorConfig(-1,"default", null);
    private int id;
    private String name;
    private int[] values;

    public int getId() {
        return id;
    }

    /**
     * Returns the stored array itself, which is null for DEFAULT.
     */
    public int[] getValues() {
        return values;
    }

    public ProcessorConfig(int id, String name, int[] values) {
        this.id = id;
        this.name = name;
        this.values = values;
    }


}

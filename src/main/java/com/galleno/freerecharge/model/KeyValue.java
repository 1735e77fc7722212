/*
 * A plain holder of three Strings, key, label and value, with getters and setters; all are null
 * until set.
 */
package com.galleno.freerecharge.model;

public class KeyValue {
    String key, label, value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

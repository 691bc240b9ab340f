package com.tm.testmotors.Model;

/**
 * One row of the dashboard's expandable list: a label and its value.
 */
public class NameValueModel {

    String name, value;

    public NameValueModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

package com.elvinex.tmbconfig.models;

/**
 * Passes name and enabled state through to BaseModel's constructor.
 */
public class Relay extends BaseModel {

    public Relay(String name, boolean enable) {
        super(name, enable);
    }

}

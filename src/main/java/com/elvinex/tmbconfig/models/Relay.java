package com.elvinex.tmbconfig.models;

/**
 * Passes name and canEdit through to BaseModel's constructor.
 */
public class Relay extends BaseModel {

    public Relay(String name, boolean canEdit) {
        super(name, canEdit);
    }

}

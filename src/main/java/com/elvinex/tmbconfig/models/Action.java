package com.elvinex.tmbconfig.models;

/**
 * Passes name and pressed state to BaseModel unchanged.
 */
public class Action extends BaseModel {
	public Action(String name, boolean isPressed) {
		super(name, isPressed);
	}
}

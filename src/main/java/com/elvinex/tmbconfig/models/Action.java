package com.elvinex.tmbconfig.models;

/**
 * Passes name and enabled state to BaseModel unchanged.
 */
public class Action extends BaseModel {
	public Action(String name, boolean enable) {
		super(name, enable);
	}
}

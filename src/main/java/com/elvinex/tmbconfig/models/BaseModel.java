/*
 * A title fixed at construction plus an enabled flag, the only state that changes later; being
 * Serializable, instances can pass whole through Java serialization.
 */
package com.elvinex.tmbconfig.models;

import java.io.Serializable;

/**
 * A titled item that is either enabled or not, such as an action or a relay.
 */
public class BaseModel implements Serializable {
	private String title;
	private boolean enable;

	public BaseModel(String title, boolean enable) {
		this.title = title;
		this.enable = enable;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}

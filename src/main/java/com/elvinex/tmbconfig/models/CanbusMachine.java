/*
 * Maps CAN bus machine type codes, given as single bytes, to enum constants whose toString is a
 * localized label.
 */
package com.elvinex.tmbconfig.models;

import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;

public class CanbusMachine {
	public enum CanbusMachineType {
		CANBUS_MACHINE_NONE((byte) 0, app.getContext().getResources().getString(R.string.machine_type_none)),
		CANBUS_MACHINE_EBS((byte) 1, app.getContext().getResources().getString(R.string.canbus_machine_type_ebs));

		private final byte value;
		private final String translation;

		CanbusMachineType(byte value, String translation) {
			this.value = value;
			this.translation = translation;
		}

		@Override
		public String toString() {
			return this.translation;
		}

		public byte getValue() {
			return value;
		}

		/**
		 * Searches the declared constants in order; an unknown code such as 7 falls back to
		 * CANBUS_MACHINE_NONE instead of failing.
		 */
		public static CanbusMachineType getMachineTypeFromByte(byte v) {
			for (CanbusMachineType type : values()) {
				if (type.getValue() == v) return type;
			}
			return CANBUS_MACHINE_NONE;
		}

	}
}

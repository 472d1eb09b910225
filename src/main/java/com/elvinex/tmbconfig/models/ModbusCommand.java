/*
 * Holds one address, mask and value triple as 16-bit shorts in a serializable object, built from
 * either short or int arguments.
 */
package com.elvinex.tmbconfig.models;

import java.io.Serializable;

public class ModbusCommand implements Serializable {
    private short address;
    private short mask;
    private short value;

    public ModbusCommand(short address, short mask, short value) {
        this.address = address;
        this.mask = mask;
        this.value = value;

    }

    /**
     * Narrows each argument to its low 16 bits: 0xFFFF becomes -1 and 70000 becomes 4464.
     */
    public ModbusCommand(int address, int mask, int value) {
        this.address = (short) address;
        this.mask = (short) mask;
        this.value = (short) value;

    }
}

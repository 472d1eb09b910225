/*
 * A serializable bean holding two strings, each read and replaced through a plain getter and
 * setter with no checks, so either may be null until set.
 */
package com.elvinex.tmbconfig.models;

import java.io.Serializable;

public class Parametri implements Serializable {

    private String ParametriDevice;
    private String ParametriFile;

    public String getParametriDevice() {
        return ParametriDevice;
    }

    public void setParametriDevice(String parametriDevice) {
        ParametriDevice = parametriDevice;
    }

    public String getParametriFile() {
        return ParametriFile;
    }

    public void setParametriFile(String parametriFile) {
        ParametriFile = parametriFile;
    }
}

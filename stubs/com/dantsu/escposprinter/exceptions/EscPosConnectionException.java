// Stand-in for the ESC/POS thermal printer library (com.dantsu.escposprinter), written from the
// app's calls in models/Printer.java; the library is not served by any registry here.
package com.dantsu.escposprinter.exceptions;

/**
 * Thrown when the printer's connection cannot be opened or written to.
 */
public class EscPosConnectionException extends Exception {
    public EscPosConnectionException(String message) {
        super(message);
    }
}

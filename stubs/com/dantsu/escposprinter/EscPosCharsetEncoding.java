// Stand-in for the ESC/POS thermal printer library (com.dantsu.escposprinter), written from the
// app's calls in models/Printer.java; the library is not served by any registry here.
package com.dantsu.escposprinter;

/**
 * A Java charset name paired with the ESC/POS code table (ESC t n) that prints it.
 */
public class EscPosCharsetEncoding {
    private final String charsetName;
    private final byte[] charsetCommand;

    public EscPosCharsetEncoding(String charsetName, int escPosCharsetId) {
        this.charsetName = charsetName;
        this.charsetCommand = new byte[]{0x1B, 0x74, (byte) escPosCharsetId};
    }

    /** The Java charset name text is encoded with. */
    public String getName() {
        return charsetName;
    }

    /** The ESC t n command selecting the matching code table. */
    public byte[] getCommand() {
        return charsetCommand;
    }
}

// Stand-in for the ESC/POS thermal printer library (com.dantsu.escposprinter), written from the
// app's calls in models/Printer.java; the library is not served by any registry here.
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns formatted text into ESC/POS commands and sends them to the printer. Syntax, one line per
 * "\n": [L], [C] or [R] starts a column aligned left, centre or right (a line with several columns
 * shares the characters per line between them), &lt;b&gt;...&lt;/b&gt; prints bold and
 * &lt;img&gt;hex&lt;/img&gt; prints the raster command made by PrinterTextParserImg.
 */
public class EscPosPrinter {
    private static final Pattern COLUMN_TAG = Pattern.compile("\\[([LCR])\\]");
    /**
     * Only <b>, </b> and <img> are parsed here; other tags the library handles, such as <u>,
     * <font>, <barcode> and <qrcode>, reach the printer as plain text.
     */
    private static final Pattern CONTENT_TAG = Pattern.compile("<b>|</b>|<img>([0-9A-Fa-f]*)</img>");

    private BluetoothConnection printerConnection;
    private final int printerDpi;
    private final int printerWidthPx;
    private final int printerNbrCharactersPerLine;
    private final EscPosCharsetEncoding charsetEncoding;

    /**
     * Connects the printer if needed. The printable width in dots is printerWidthMM at printerDpi.
     */
    public EscPosPrinter(BluetoothConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine, EscPosCharsetEncoding charsetEncoding) throws EscPosConnectionException {
        this.printerConnection = printerConnection.connect();
        this.printerDpi = printerDpi;
        this.printerWidthPx = Math.round(printerWidthMM * printerDpi / 25.4f);
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
        this.charsetEncoding = charsetEncoding;
    }

    /** Printable width in dots, the widest image printed unscaled. */
    public int getPrinterWidthPx() {
        return printerWidthPx;
    }

    public EscPosPrinter disconnectPrinter() {
        if (printerConnection != null) {
            printerConnection.disconnect();
            printerConnection = null;
        }
        return this;
    }

    /**
     * Prints the formatted text, then feeds mmFeedPaper millimetres of paper.
     */
    public EscPosPrinter printFormattedText(String text, float mmFeedPaper) throws EscPosConnectionException {
        if (printerConnection == null) {
            throw new EscPosConnectionException("Unable to print: printer is disconnected.");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write(0x40);
        write(out, charsetEncoding.getCommand());
        for (String line : text.split("\n")) {
            writeLine(out, line);
        }
        // ESC J n feeds n dots, at most 255 per command.
        for (int dots = Math.round(mmFeedPaper * printerDpi / 25.4f); dots > 0; dots -= 255) {
            write(out, new byte[]{0x1B, 0x4A, (byte) Math.min(dots, 255)});
        }
        printerConnection.write(out.toByteArray());
        printerConnection.send();
        return this;
    }

    private void writeLine(ByteArrayOutputStream out, String line) {
        if (!COLUMN_TAG.matcher(line).lookingAt()) {
            line = "[L]" + line;
        }
        List<Character> alignments = new ArrayList<>();
        List<String> contents = new ArrayList<>();
        Matcher m = COLUMN_TAG.matcher(line);
        int end = -1;
        char alignment = 'L';
        while (m.find()) {
            if (end >= 0) {
                alignments.add(alignment);
                contents.add(line.substring(end, m.start()));
            }
            alignment = m.group(1).charAt(0);
            end = m.end();
        }
        alignments.add(alignment);
        contents.add(line.substring(end));

        if (contents.size() == 1) {
            // ESC a n: 0 left, 1 centre, 2 right.
            char a = alignments.get(0);
            write(out, new byte[]{0x1B, 0x61, (byte) (a == 'L' ? 0 : a == 'C' ? 1 : 2)});
            writeContent(out, contents.get(0));
        } else {
            write(out, new byte[]{0x1B, 0x61, 0});
            int width = printerNbrCharactersPerLine / contents.size();
            for (int i = 0; i < contents.size(); i++) {
                int columnWidth = i == contents.size() - 1 ? printerNbrCharactersPerLine - width * i : width;
                int padding = Math.max(0, columnWidth - contents.get(i).replaceAll("<[^>]*>", "").length());
                char a = alignments.get(i);
                int left = a == 'L' ? 0 : a == 'C' ? padding / 2 : padding;
                writeContent(out, spaces(left) + contents.get(i) + spaces(padding - left));
            }
        }
        out.write(0x0A);
    }

    private void writeContent(ByteArrayOutputStream out, String content) {
        Charset charset = Charset.forName(charsetEncoding.getName());
        Matcher m = CONTENT_TAG.matcher(content);
        int start = 0;
        while (m.find()) {
            write(out, content.substring(start, m.start()).getBytes(charset));
            if (m.group(1) != null) {
                write(out, hexToBytes(m.group(1)));
            } else {
                // ESC E n: bold on or off.
                write(out, new byte[]{0x1B, 0x45, (byte) (m.group().equals("<b>") ? 1 : 0)});
            }
            start = m.end();
        }
        write(out, content.substring(start).getBytes(charset));
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    private static String spaces(int n) {
        return new String(new char[n]).replace('\0', ' ');
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}

/*
 * Holds one scanned beacon's address bytes, signal strength and elapsed value. It renders the
 * address as colon-separated hex or, for a few known addresses, as a fixed alias.
 */
package com.elvinex.tmbconfig.models;

public class Beacon {
	private byte[] Addr;
	private int Rssi;
	private int Elapsed;

	public void setAddr(byte[] addr) {
		this.Addr = addr;
	}

	public byte[] getAddr() {
		return Addr;
	}

	public String getAddrString() {
		StringBuilder result = new StringBuilder();

		// Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and 0xFF give
		// "0A:FF" once the last character is cut. Addr must be set first.
		for (byte b : Addr) result.append(String.format("%02X:", b));
		// Drop the trailing separator
		return result.toString().replaceAll(".$", "");
	}

	public String getAddrAlias() {
		String mAddr = getAddrString();
		// Addresses without a case, and the three grouped cases that only break, return the hex
		// string unchanged.
		switch (mAddr) {
			case "C6:5C:D9:F6:F1:8C":
				mAddr = "Tester1";
				break;

			case "CB:87:A1:45:60:A4":
				mAddr = "Tester2";
				break;

			case "EB:02:BD:59:89:81":
				mAddr = "Tester3";
				break;

			case "EA:1D:4F:31:62:1F":
				mAddr = "Tester4";
				break;

			case "EF:8C:8F:CC:3F:8C":
				mAddr = "Tester5";
				break;

			case "F6:66:3A:AB:A1:3D":
			case "C6:8C:9D:97:52:A9":
			case "F6:3E:44:B1:A3:F5":
				break;
		}
		return mAddr;
	}

	public void setRssi(int Rssi) {
		this.Rssi = Rssi;
	}

	public int getRssi() {
		return Rssi;
	}

	public void setElapsed(int elapsed) {
		this.Elapsed = elapsed;
	}

	public int getElapsed() {
		return Elapsed;
	}
}

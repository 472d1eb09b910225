/*
 * Plain data holder for one tyre's pressure, temperature, brake lining, axle load and alarm flags,
 * with its position packed as two 4-bit values in one byte. Only positionToString does any work.
 */
package com.elvinex.tmbconfig.models;

public class Tyre {

    /**
     * Two 4-bit coordinates share this byte, each from 0 to 15.
     */
    private byte position = 0;// = positionX,positionY (example: 0 0 or 2 14)
    private float press;
    private float temp;
    private float brakeLining;
    private int axleLoad;
    private boolean pressAlarm;
    private boolean tempAlarm;
    private boolean brakeLiningAlarm;
    private boolean genericAlarm;

    public byte getPosition() {
        return position;
    }

    public void setPosition(byte position) {
        this.position = position;
    }

    /**
     * Formats the byte passed in, not the stored field, as "low nibble,high nibble". Example:
     * (byte)0xE2 is -30, so the low nibble is 2. Shifting right sign-extends it to -2, but the
     * mask keeps 14, so the result is "2,14".
     */
    public String positionToString(byte position0){
        String p0 = String.valueOf(position0 & 0b00001111);
        String p1 = String.valueOf(position0 >> 4 & 0b00001111);
        return p0+","+p1;
    }

    public float getPress() {
        return press;
    }

    public void setPress(float press) {
        this.press = press;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public float getBrakeLining() {
        return brakeLining;
    }

    public void setBrakeLining(float brakeLining) {
        this.brakeLining = brakeLining;
    }

    public int getAxleLoad() {
        return axleLoad;
    }

    public void setAxleLoad(int axleLoad) {
        this.axleLoad = axleLoad;
    }

    public boolean getPressAlarm() {
        return pressAlarm;
    }

    public void setPressAlarm(boolean pressAlarm) {
        this.pressAlarm = pressAlarm;
    }

    public boolean getTempAlarm() {
        return tempAlarm;
    }

    public void setTempAlarm(boolean tempAlarm) {
        this.tempAlarm = tempAlarm;
    }

    public boolean getBrakeLiningAlarm() {
        return brakeLiningAlarm;
    }

    public void setBrakeLiningAlarm(boolean brakeLiningAlarm) {
        this.brakeLiningAlarm = brakeLiningAlarm;
    }

    public boolean getGenericAlarm() {
        return genericAlarm;
    }

    public void setGenericAlarm(boolean genericAlarm) {
        this.genericAlarm = genericAlarm;
    }
}

/*
 * Holds a probe's 8-byte ROM id and the probe type read from the ROM's first byte, and gives the
 * ROM as hex text for tickets. A ROM is kept only if it has eight bytes, a non-zero first byte and
 * a CRC8 of 0 over all eight bytes. Anything else leaves the old ROM and type in place.
 */
package com.elvinex.tmbconfig.models;

import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;
import com.elvinex.tmbconfig.utils.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Probe {

    /**
     * Null until a valid ROM is set.
     */
    private ByteBuffer Rom;
    private ProbeType probeType = ProbeType.PROBE_TYPE_UNKNOWN;

    public Probe() { }
    public Probe(ProbeType probeType) {
        this.probeType = probeType;
    }
    public Probe(ByteBuffer Rom) {
        setRom(Rom);
    }

    /**
     * The ROM is accepted only when it is valid. Otherwise the previous ROM and type are kept.
     * The family code is the ROM's first byte, whatever the buffer's position.
     */
    public void setRom(ByteBuffer Rom) {
        // The buffer itself is stored, not copied.
        if(isRomValid(Rom)) {
            this.Rom = Rom;
            this.probeType = ProbeType.getProbeTypeFromFamilyCode(this.Rom.get(0));
        }
    }

    /**
     * Wraps the stored backing array afresh as little-endian at position 0, so writes through it
     * change this probe. With no ROM it returns an empty buffer, which isValid rejects because its
     * limit is 0.
     */
    public ByteBuffer getRom() {
        if(this.Rom == null) return ByteBuffer.allocate(0);
        return ByteBuffer.wrap(this.Rom.array()).order(ByteOrder.LITTLE_ENDIAN);
    }

    public ProbeType getProbeType() { return this.probeType; }

    private boolean isRomValid(ByteBuffer Rom) {
        // The CRC runs over the whole backing array, check byte included, so a matching ROM yields
        // 0.
        return Rom != null && Rom.limit() == 8 && Rom.get(0) != 0 && Utils.calculateCRC8(Rom.array()) == 0;
    }

    /**
     * A probe made with only a type has no ROM, so it is never valid.
     */
    boolean isValid(){ return isRomValid(this.getRom()); }

    @Override
    public String toString(){
        return isValid()
                ? Utils.bytesToHex(this.getRom().array())
                : app.getContext().getString(R.string.probe_VALUE_NONE);
    }

    /**
     * Each type pairs a family code with its display text. The text is read from resources when
     * the enum is first used, so the app context must exist by then.
     */
    public enum ProbeType {
        PROBE_TYPE_DS18B20 ((byte)'(', app.getContext().getResources().getString(R.string.probe_type_temperature)),
        PROBE_TYPE_DS2438 ((byte)'&', app.getContext().getResources().getString(R.string.probe_type_humidity)),
        PROBE_TYPE_DS28E17 ((byte)'V', app.getContext().getResources().getString(R.string.probe_type_air_quality)),
        PROBE_TYPE_UNKNOWN ((byte)255, app.getContext().getResources().getString(R.string.probe_type_unknown));

        private final byte familyCode;
        private final String translation;

        ProbeType(byte familyCode, String s){
            this.familyCode = familyCode;
            this.translation = s;
        }

        private byte getFamilyCode() {
            return this.familyCode;
        }

        /**
         * Linear search; any code not listed, including 255, gives PROBE_TYPE_UNKNOWN.
         */
        public static ProbeType getProbeTypeFromFamilyCode(byte familyCode){
                for(ProbeType type: ProbeType.values()) {
                    if(type.getFamilyCode() == familyCode)
                        return type;
                }
                return ProbeType.PROBE_TYPE_UNKNOWN;
        }

        @Override
        public String toString() {
            return translation;
        }
    }

}

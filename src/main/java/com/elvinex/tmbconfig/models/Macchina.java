/*
 * Holds seven string properties of one entry as a plain bean. Each private field has a getter that
 * returns it and a setter that replaces it, with no checks, so any field may be null until it is
 * set.
 */
package com.elvinex.tmbconfig.models;

import java.io.Serializable;

/**
 * Serializable lets instances be written with Java serialization; all fields are Strings, so the
 * whole state is serialized.
 */
public class Macchina implements Serializable {

    private String Macchina;
    private String Gas;
    private String CaricaGas;
    private String Alimentazione;
    private String SchemaFrigo;
    private String SchemaElettrico;
    private String Parametri;

    public String getMacchina() {
        return Macchina;
    }

    public void setMacchina(String macchina) {
        Macchina = macchina;
    }

    public String getGas() {
        return Gas;
    }

    public void setGas(String gas) {
        Gas = gas;
    }

    public String getCaricaGas() {
        return CaricaGas;
    }

    public void setCaricaGas(String caricaGas) {
        CaricaGas = caricaGas;
    }

    public String getAlimentazione() {
        return Alimentazione;
    }

    public void setAlimentazione(String alimentazione) {
        Alimentazione = alimentazione;
    }

    public String getSchemaFrigo() {
        return SchemaFrigo;
    }

    public void setSchemaFrigo(String schemaFrigo) {
        SchemaFrigo = schemaFrigo;
    }

    public String getSchemaElettrico() {
        return SchemaElettrico;
    }

    public void setSchemaElettrico(String schemaElettrico) {
        SchemaElettrico = schemaElettrico;
    }

    public String getParametri() {
        return Parametri;
    }

    public void setParametri(String parametri) {
        Parametri = parametri;
    }
}

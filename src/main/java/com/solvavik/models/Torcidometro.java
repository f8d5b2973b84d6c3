/*
 * A plain holder that Gson fills by reflection. With no setters or constructor logic, the getters
 * only read what Gson set, and a key absent from the JSON leaves its field null.
 */
package com.solvavik.models;

/**
 * A university's fan count (r=evento/getTorcidas), parsed with Gson: field names are the JSON keys.
 */
public class Torcidometro {
    private String evtUniID;
    /** The count as a numeric string. */
    private String torcida;

    public String getEvtUniID() {
        return evtUniID;
    }

    public String getTorcida() {
        return torcida;
    }
}

package com.solvavik.models;

import java.io.Serializable;

/**
 * An athlete found by r=evento/getJogadores, parsed with Gson: field names are the JSON keys.
 */
public class JogadorBusca implements Serializable {
    private static final long serialVersionUID = 1L;

    private String jogadorID;
    private String nome;
    private String evtUniID;

    public String getJogadorID() {
        return jogadorID;
    }

    public String getNome() {
        return nome;
    }

    public String getEvtUniID() {
        return evtUniID;
    }
}

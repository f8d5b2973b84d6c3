/*
 * Holds an athlete's id, name and event-university id. It is filled either by Gson from a search
 * response or directly through the public constructor, and it has no setters, so an instance does
 * not change after creation.
 */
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

    /**
     * Lets Gson create an instance before it sets the fields by reflection.
     */
    JogadorBusca() {
    }

    /** An athlete known without a search: a game's player or the followed athlete. */
    public JogadorBusca(String jogadorID, String nome, String evtUniID) {
        this.jogadorID = jogadorID;
        this.nome = nome;
        this.evtUniID = evtUniID;
    }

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

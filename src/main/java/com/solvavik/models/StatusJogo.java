/*
 * Game states, each tied to a string resource for display. fromString maps server text onto a
 * constant, and isGameNotStarted is true only for AGENDADO.
 */
package com.solvavik.models;

import androidx.annotation.StringRes;

import com.solvavik.uni2019.R;

/**
 * State of a game; the JSON value is the constant's name.
 */
public enum StatusJogo {
    AGENDADO(R.string.jogo_status_agendado),
    ANDAMENTO(R.string.jogo_status_andamento),
    FINALIZADO(R.string.jogo_status_finalizado);

    @StringRes
    private final int stringId;

    StatusJogo(@StringRes int stringId) {
        this.stringId = stringId;
    }

    @StringRes
    public int getStringId() {
        return stringId;
    }

    public boolean isGameNotStarted() {
        return this == AGENDADO;
    }

    /**
     * The constant named by value (any case); AGENDADO when empty or unknown.
     */
    public static StatusJogo fromString(String value) {
        // The value is trimmed and compared ignoring case: " finalizado " gives FINALIZADO. Null,
        // "" or any unknown name falls through to AGENDADO, so an unreadable state reads as not
        // started.
        if (value != null) {
            for (StatusJogo status : values()) {
                if (status.name().equalsIgnoreCase(value.trim())) {
                    return status;
                }
            }
        }
        return AGENDADO;
    }
}

/*
 * Binds athlete search suggestions from a cursor: newView inflates the suggestion row, and
 * bindView fills it from the current cursor row. The university comes from UniversidadeHelper by
 * the row's jogador value, and an unknown id leaves the university text empty.
 */
package com.solvavik.activity.estatisticas;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

/**
 * Suggestion rows of the athlete search: the player's name and university. The cursor has the
 * columns _id (player id), jogador (the player's event-university id) and nome.
 */
class JogadorSuggestionAdapter extends CursorAdapter {

    JogadorSuggestionAdapter(AtletaStatsFragment fragment, Context context, Cursor cursor) {
        // Flag 0 turns off the adapter's auto-requery and content observer, so the cursor is read
        // as given.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.estatistica_atleta_suggestion_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.estatistica_suggestion_nome))
                .setText(cursor.getString(cursor.getColumnIndexOrThrow("nome")));
        // getColumnIndexOrThrow throws when a column is missing, so the cursor must carry both
        // nome and jogador.
        Universidade uni = UniversidadeHelper.getInstance()
                .getUniversidade(cursor.getString(cursor.getColumnIndexOrThrow("jogador")));
        ((TextView) view.findViewById(R.id.estatistica_suggestion_uni)).setText(uni != null ? uni.mNome : "");
    }
}

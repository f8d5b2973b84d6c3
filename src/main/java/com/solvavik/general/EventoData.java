/*
 * The constructor reads the flags from the nested "evento" object, each false when absent, and
 * turns each top-level array into a list through list(), which skips entries that fail to parse or
 * parse to null. It then numbers the gyms by position and collects the sexos. One static current
 * instance is shared; setCurrent, clear and get are static synchronized, so they lock the class
 * and threads see one value. get() rebuilds the instance from KnDatabase text when the cached one
 * belongs to another event or another store.
 */
package com.solvavik.general;

import android.text.TextUtils;
import android.util.Log;

import com.solvavik.models.Alojamento;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Divisao;
import com.solvavik.models.Evento;
import com.solvavik.models.Festa;
import com.solvavik.models.Ginasio;
import com.solvavik.models.Modalidade;
import com.solvavik.models.Parceiro;
import com.solvavik.models.Sexo;
import com.solvavik.models.TipoMarcacao;
import com.solvavik.models.Universidade;
import com.solvavik.utils.EventoHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded data of one event (the evento/getDados object), parsed and held in memory for the
 * helpers. The current one is set by DataLoader; after a restart it is read back from KnDatabase.
 */
public class EventoData {
    private static final String TAG = "EventoData";

    private static EventoData current;

    /** The store this data belongs to. */
    private final KnDatabase store = KnDatabase.getInstance();
    /**
     * Compared in get() and clear() against the given or selected id to decide whether this
     * instance is still current.
     */
    public final String eventoId;
    public final Evento evento;
    public final boolean aoVivoEnabled;
    public final boolean divisaoEnabled;
    public final boolean atletaStats;
    public final boolean universidadeStats;
    public final boolean allDivisionsTab;
    public final boolean selectPlaceholder;
    public final boolean showCheckBox;
    public final ArrayList<Universidade> universidades;
    public final List<Modalidade> modalidades;
    /** The distinct sexos of the modalidades, in order of first appearance. */
    public final List<Sexo> sexos = new ArrayList<>();
    public final List<Divisao> divisoes;
    public final List<Ginasio> ginasios;
    public final List<Festa> festas;
    public final List<Alojamento> alojamentos;
    public final List<Parceiro> parceiros;
    public final List<TipoMarcacao> tiposMarcacao;
    /** The games kept with the event data (added to the fetched schedule by DiaHelper). */
    public final List<DisplayJogo> jogos;

    /**
     * Lets fromJson methods that throw JSONException be passed as method references, such as
     * Universidade::fromJson.
     */
    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private EventoData(String eventoId, JSONObject dados) {
        this.eventoId = eventoId;
        JSONObject eventoJson = dados.optJSONObject("evento");
        evento = Evento.fromJson(eventoJson);
        // Without an "evento" object an empty JSONObject is read instead, so every flag takes its
        // default of false.
        JSONObject flags = eventoJson != null ? eventoJson : new JSONObject();
        aoVivoEnabled = flags.optBoolean("aoVivoEnabled", false);
        divisaoEnabled = flags.optBoolean("divisaoEnabled", false);
        atletaStats = flags.optBoolean("atletaStats", false);
        universidadeStats = flags.optBoolean("universidadeStats", false);
        allDivisionsTab = flags.optBoolean("allDivisionsTab", false);
        selectPlaceholder = flags.optBoolean("selectPlaceholder", false);
        showCheckBox = flags.optBoolean("showCheckBox", false);
        universidades = list(dados, "universidades", Universidade::fromJson);
        modalidades = list(dados, "modalidades", Modalidade::fromJson);
        divisoes = list(dados, "divisoes", Divisao::fromJson);
        ginasios = list(dados, "ginasios", Ginasio::fromJson);
        festas = list(dados, "festas", Festa::fromJson);
        alojamentos = list(dados, "alojamentos", Alojamento::fromJson);
        parceiros = list(dados, "parceiros", Parceiro::fromJson);
        tiposMarcacao = list(dados, "tiposMarcacao", TipoMarcacao::fromJson);
        jogos = list(dados, "jogos", DisplayJogo::fromJson);
        // mAbsolutePosition is the index in the parsed list, e.g. the third gym kept gets 2;
        // entries skipped by list() are not counted.
        for (int i = 0; i < ginasios.size(); i++) {
            ginasios.get(i).mAbsolutePosition = i;
        }
        for (Modalidade m : modalidades) {
            // Compared by id, not by object, so the same id coming from several modalidades counts
            // once; modalidades without a sexo are skipped.
            if (m.mSexo != null && findSexo(m.mSexo.mId) == null) {
                sexos.add(m.mSexo);
            }
        }
    }

    private Sexo findSexo(String id) {
        for (Sexo s : sexos) {
            if (TextUtils.equals(s.mId, id)) {
                return s;
            }
        }
        return null;
    }

    private static <T> ArrayList<T> list(JSONObject dados, String key, Parser<T> parser) {
        ArrayList<T> result = new ArrayList<>();
        // A missing or non-array key yields an empty list rather than null, so the lists built
        // here are never null.
        JSONArray array = dados.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    T item = parser.parse(array.getJSONObject(i));
                    if (item != null) {
                        result.add(item);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, key + "[" + i + "]: " + e);
                }
            }
        }
        return result;
    }

    static EventoData fromJson(String eventoId, JSONObject dados) {
        return new EventoData(eventoId, dados);
    }

    static synchronized void setCurrent(EventoData data) {
        current = data;
    }

    /** Forgets the in-memory data of this event (RequestHelper.clearEventoData). */
    public static synchronized void clear(String eventoId) {
        // Cleared only when it belongs to the given event, so clearing another event keeps the
        // current data.
        if (current != null && TextUtils.equals(current.eventoId, eventoId)) {
            current = null;
        }
    }

    /**
     * The data of the selected event (EventoHelper.getEventoId()): the loaded one, else the one
     * stored in KnDatabase, else null.
     */
    public static synchronized EventoData get() {
        String eventoId = EventoHelper.getEventoId();
        KnDatabase db = KnDatabase.getInstance();
        // The store check makes an instance built against a different KnDatabase instance count as
        // stale, just as an id change does.
        if (current != null && current.store == db && TextUtils.equals(current.eventoId, eventoId)) {
            return current;
        }
        // Reset before rebuilding, so a failed rebuild returns null instead of the old event's
        // data.
        current = null;
        if (!TextUtils.isEmpty(eventoId)) {
            String json = db.getEventoDados(eventoId);
            if (json != null) {
                try {
                    current = new EventoData(eventoId, new JSONObject(json));
                } catch (JSONException e) {
                    // get() then returns null, and the next call parses the same stored text
                    // again.
                    Log.e(TAG, "stored data of " + eventoId + ": " + e);
                }
            }
        }
        return current;
    }
}

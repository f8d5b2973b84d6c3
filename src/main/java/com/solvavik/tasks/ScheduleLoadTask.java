/*
 * Builds the day-by-day game list for a schedule screen in the background and passes it to a
 * FilterChangeListener on the main thread. Games come from a JSON array, either passed in or
 * fetched from the execute URL when fetchRemote is set, and from locally stored games chosen by
 * setupType and the calendar filter saved in AppPreferences. The gym setup instead fetches and
 * reads local games for each id of the chosen gym. doInBackground runs sortJogos before buildDias,
 * so games are grouped into Dia objects in sorted order, and the days are sorted last.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.listeners.FilterChangeListener;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.general.KnApplication;
import com.solvavik.util.DateUtils;
import com.solvavik.utils.EventoHelper;
import com.solvavik.helper.DiaHelper;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.ModalidadeHelper.PageSelector;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.network.HttpFetcher;
import com.solvavik.models.Dia;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Divisao;
import com.solvavik.models.Ginasio;
import com.solvavik.models.Modalidade;
import com.solvavik.models.Universidade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ScheduleLoadTask extends AsyncTask<String, Void, Void> {

    static final String logTag = "e";

    private List<DisplayJogo> jogos = new ArrayList<>();

    private List<Dia> dias = new ArrayList<>();

    private FilterChangeListener listener;

    private TabelaSetupType setupType;

    /**
     * When true, the JSON passed to the constructor is replaced by the response from the URL given
     * to execute.
     */
    private boolean fetchRemote;

    private JSONArray jsonJogos;

    public ScheduleLoadTask(JSONArray jsonJogos, FilterChangeListener listener, boolean fetchRemote, TabelaSetupType setupType) {

        Log.d(logTag, "Creating task..");

        this.jsonJogos = jsonJogos;
        this.listener = listener;
        this.setupType = setupType;
        this.fetchRemote = fetchRemote;
    }

    /**
     * Returns null for an empty URL or a failed fetch; callers treat null as having no remote
     * games.
     */
    private JSONArray fetchJson(String url) {

        JSONArray fetchedJson = null;

        if (!TextUtils.isEmpty(url)) {

            HttpFetcher fetcher = new HttpFetcher();

            fetchedJson = fetcher.fetchJsonArray(url);

            Log.d(logTag, (fetchedJson != null) ? "Response not null" : "Response null!");
        }

        return fetchedJson;
    }

    /**
     * Each game is matched against the days built so far with DateUtils.isSameDay, a linear scan,
     * so the cost grows with days times games. For example, games at 10:00 and 18:00 on one day
     * share a Dia, and a game on the next day starts a new one. A new Dia gets a date only if its
     * first game has one.
     */
    private void buildDias() {

        Log.d(logTag, "buildDias..");

        if (jogos != null) {

            for (DisplayJogo jogo : jogos) {

                if (dias != null) {

                    boolean found = false;

                    for (int j = 0; j < dias.size(); j++) {

                        if (DateUtils.isSameDay(dias.get(j).mDateLong, jogo.getDate())) {

                            Log.d(logTag, "Found dia :  " + j);

                            dias.get(j).addJogo(jogo);
                            found = true;
                            break;
                        }
                    }

                    if (!found) {

                        Log.d(logTag, "Creating new dia..");

                        Dia dia = new Dia();

                        if (jogo.getDate() != null) {

                            dia.addDate(jogo.getDate());
                        }

                        dia.mJogos.add(jogo);

                        dias.add(dia);
                    }
                }
            }
        }

        if (dias != null) {

            try {

                // A failure from the sort is logged, and the days are used in whatever order they
                // are in.
                Collections.sort(dias, new DiaComparator());

            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }

            Log.d(logTag, "Dias size : " + dias.size());
        }
    }

    private void sortJogos() {

        if (jogos != null) {

            try {
                Collections.sort(jogos, new JogoComparator());
            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }

            Log.d(logTag, "Jogos size : " + dias.size());
        }
    }

    /**
     * Parses each JSON entry into a DisplayJogo, skipping entries that fail to parse and those
     * whose mData equals DisplayJogo.NO_DATE. It then appends the local games that match the
     * setupType filter. A missing lookup or a null result returns early, leaving only the remote
     * games; GINASIO and unknown types add no local games here.
     */
    private void buildJogos() {

        Log.d(logTag, "buildJogos..");

        if (jsonJogos != null) {

            for (int i = 0; i < jsonJogos.length(); i++) {

                DisplayJogo j = null;

                try {
                    j = DisplayJogo.fromJson(jsonJogos.getJSONObject(i));
                } catch (JSONException e) {
                    Log.e(logTag, e.toString());
                }

                if (j != null && !DisplayJogo.NO_DATE.equals(j.mData)) {
                    jogos.add(j);
                }
            }
        }

        List<DisplayJogo> dbJogos = null;

        // The university filter resolves the chosen university to its division, then loads that
        // division's games by its server id.
        if (setupType == TabelaSetupType.UNIVERSIDADE) {

            Log.d(logTag, "buildJogos..adding special jogos to universidade");
            String uniId = "-1";

            uniId = AppPreferences.getString("settings_uni_calendar_selected", uniId);

            if (uniId == "-1") {

                uniId = AppPreferences.getUniversidadeId(KnApplication.getAppContext());
            }

            Universidade uni = UniversidadeHelper.getInstance().getById(uniId);

            if (uni == null) {
                return;
            }

            Divisao div = DivisaoHelper.getInstance().getById(uni.mDivisaoId);

            if (div == null) {
                return;
            }

            dbJogos = DiaHelper.getInstance().findByDivServerId(div.mDivServerId);

            if (dbJogos == null) {
                return;
            }

        } else if (setupType == TabelaSetupType.MODALIDADE) {

            Log.d(logTag, "buildJogos..adding special jogos to modalidade");

            String modId = "-1";

            modId = AppPreferences.getString("settings_mod_calendar_selected", modId);

            // The saved id is looked up in the calendar page's modalidade list before its games
            // are queried.
            Modalidade mod = ModalidadeHelper.getInstance(PageSelector.CALENDARIO).findById(modId);

            if (mod == null) {
                return;
            }

            dbJogos = DiaHelper.getInstance().findByModalidadeId(mod.mModalidadeId);

            if (dbJogos == null) {
                return;
            }

        } else if (setupType == TabelaSetupType.DIVISAO) {

            String divId = "-1";

            divId = AppPreferences.getString("settings_div_calendar_selected", divId);

            // The saved division id goes straight to the query, without a lookup.
            dbJogos = DiaHelper.getInstance().findByDivisaoId(divId);

            if (dbJogos == null) {
                return;
            }

        } else if (setupType == TabelaSetupType.SEM_FILTRO) {

            dbJogos = DiaHelper.getInstance().findAll();

            if (dbJogos == null) {
                return;
            }

        } else {

            return;
        }

        jogos.addAll(dbJogos);
    }
    
    @Override
    protected Void doInBackground(String... params) {

        Log.d(logTag, "doInBackground..");

        // Each id of the gym gets its own request, and remote games are parsed only when a
        // response arrives. Local games for that id are added either way. jsonJogos is overwritten
        // on each pass, while jogos keeps growing across ids.
        if (setupType == TabelaSetupType.GINASIO) {

            String ginId = "-1";

            ginId = AppPreferences.getString("settings_gin_calendar_selected", ginId);

            Ginasio gin = GinasioHelper.getInstance().findById(ginId);

            if (gin == null) {
                // An unknown gym returns before sorting and grouping, so the listener receives an
                // empty list of days.
                return null;
            }

            for (String id : gin.mIds) {

                String url = "https://api4.events.example/index.php?r=site/resultados&eventoID=selected_evento_id&ginasioID={ID}&json_=true"
                        .replace("{ID}", id).replace("selected_evento_id", EventoHelper.getEventoId());

                jsonJogos = fetchJson(url);

                if (jsonJogos != null) {
                    buildJogos();
                }
                
                jogos.addAll(DiaHelper.getInstance().findByGinasioId(id));
            }

        } else {

            if (fetchRemote) {
                // With fetchRemote set, params[0] must be the request URL. A failed fetch leaves
                // jsonJogos null, and only local games are used.
                jsonJogos = fetchJson(params[0]);
            }

            buildJogos();
        }

        sortJogos();
        buildDias();

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {

        Log.d(logTag, "onPostExecute..");

        if (listener != null) {
            // dias is created with the task and never reassigned, so the listener gets a list that
            // may be empty but is not null.
            listener.onDiasLoaded(dias);
        }

        super.onPostExecute(v);
    }

}

/*
 * Parses the home screen response into optional sections, each through its own model's parser. It
 * turns the server's countdown into an absolute start time so that getDiff stays correct as time
 * passes. A failing athlete section is dropped instead of failing the whole screen.
 */
package com.solvavik.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The home screen's data (r=evento/home).
 */
public class Home {
    private boolean mHasData;
    /** Epoch ms of the event's start, taken from the server's diff when parsed. */
    private long mStart;
    private String mImageId;
    private String mData;
    private String mCidade;
    private Noticia mNoticia;
    private List<DisplayJogo> mLiveGames;
    private List<DisplayJogo> mNextGames;
    private Festa mFesta;
    private PontuacaoHome mPontuacao;
    private Alojamento mAlojamento;
    private EstatisticaAtleta mEstatisticaAtleta;

    /**
     * Never null for a non-null object; an empty object gives hasData() false.
     */
    public static Home fromJSON(JSONObject json) {
        Home h = new Home();
        if (json == null) {
            return h;
        }
        // Any key at all counts as data, so an object holding only diff still reports hasData
        // true.
        h.mHasData = json.length() > 0;
        // diff is treated as milliseconds from now. For example, a diff of 60000 parsed at time T
        // stores T+60000, and getDiff called 10 s later returns 50000. A missing diff gives 0, so
        // the start equals the parse time.
        h.mStart = System.currentTimeMillis() + json.optLong("diff", 0L);
        h.mImageId = JsonUtils.str(json, "imageId");
        h.mData = JsonUtils.str(json, "data");
        h.mCidade = JsonUtils.str(json, "cidade");
        h.mNoticia = Noticia.fromJSON(json.optJSONObject("noticia"));
        h.mLiveGames = JsonUtils.list(json, "liveGames", DisplayJogo::fromJson);
        h.mNextGames = JsonUtils.list(json, "nextGames", DisplayJogo::fromJson);
        h.mFesta = Festa.fromJson(json.optJSONObject("festa"));
        h.mPontuacao = PontuacaoHome.fromJson(json.optJSONObject("pontuacao"));
        h.mAlojamento = Alojamento.fromJson(json.optJSONObject("alojamento"));
        JSONObject atleta = json.optJSONObject("estatisticaAtleta");
        if (atleta != null) {
            // EstatisticaAtleta.fromJson throws when a total is missing. The catch keeps the rest
            // of the home data and leaves only the athlete statistics null.
            try {
                h.mEstatisticaAtleta = EstatisticaAtleta.fromJson(atleta);
            } catch (JSONException e) {
                h.mEstatisticaAtleta = null;
            }
        }
        return h;
    }

    public boolean hasData() {
        return mHasData;
    }

    /**
     * Milliseconds left until the event starts, counted from now (so it falls as time passes).
     */
    public long getDiff() {
        return mStart - System.currentTimeMillis();
    }

    public String getImageId() {
        return mImageId;
    }

    public String getData() {
        return mData;
    }

    public String getCidade() {
        return mCidade;
    }

    public Noticia getNoticia() {
        return mNoticia;
    }

    public List<DisplayJogo> getLiveGames() {
        return mLiveGames;
    }

    public List<DisplayJogo> getNextGames() {
        return mNextGames;
    }

    public Festa getFesta() {
        return mFesta;
    }

    public PontuacaoHome getPontuacao() {
        return mPontuacao;
    }

    public Alojamento getAlojamento() {
        return mAlojamento;
    }

    public EstatisticaAtleta getEstatisticaAtleta() {
        return mEstatisticaAtleta;
    }
}

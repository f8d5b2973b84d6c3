/*
 * Stand-in for the event server. The real event server (https://*.example/...?r=<route>) can't be
 * had; this small replacement answers every route the app calls, on 127.0.0.1 only, from the
 * sample events in stubs/data/: one folder per event (evento.json, jogos.json, noticias.json), and
 * comentarios.json, update.json (the app versions and each event's data version), placeholder.png.
 * Answers are computed from that data for the ids in each request (EventData; a route keyed by a
 * game or sport answers from the event that holds it); what the app posts (participation,
 * comments) is kept in memory and served back.
 * Routes are keyed by the `r` query parameter, on both /index.php?r= and /?r=.
 *
 * From a test: EventServer s = EventServer.start(0); ... "http://127.0.0.1:" + s.port() ...; s.stop();
 * From a shell, in the project's root: java com.solvavik.stub.EventServer [port]   (default 8080)
 */
package com.solvavik.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Stream;

import static com.solvavik.stub.EventData.array;
import static com.solvavik.stub.EventData.find;
import static com.solvavik.stub.EventData.obj;

public class EventServer {
    private interface Route {
        Object answer(Map<String, String> q, JSONObject json) throws JSONException;
    }

    private final Path dir = Paths.get("stubs/data");
    /** The events by id, in the order of their folders' names (event "1" first). */
    private final Map<String, EventData> events = new LinkedHashMap<>();
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /** Written by the server's one thread (requests are handled one at a time). */
    private final List<JSONObject> comments;
    private final Map<String, JSONObject> participations = new ConcurrentHashMap<>();
    /** update.json: the latest and the minimum supported versionCode, and each event's data version. */
    private final JSONObject update;

    private EventServer(int port) throws IOException, JSONException {
        try (Stream<Path> folders = Files.list(dir).filter(Files::isDirectory).sorted()) {
            for (Path f : (Iterable<Path>) folders::iterator) {
                EventData e = new EventData(f);
                events.put(e.evento.optString("id"), e);
            }
        }
        comments = EventData.list(new JSONArray(EventData.read(dir.resolve("comentarios.json"))));
        update = new JSONObject(EventData.read(dir.resolve("update.json")));
        addRoutes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static EventServer start(int port) {
        try {
            return new EventServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad data in stubs/data", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The app versions the server knows: the latest versionCode and the lowest one still supported. */
    public synchronized void setVersions(int latest, int minimum) {
        EventData.with(update, "ultimaVersao", latest, "versaoMinima", minimum);
    }

    /** Marks the event's data as reset, now at this data version. */
    public synchronized void setReset(String eventoId, int dbVersion) {
        EventData.with(update.optJSONObject("eventos"), eventoId, obj("dbVersion", dbVersion, "reset", true));
    }

    /** Every event's clock, "yyyy-MM-dd HH:mm:ss" (each data's "agora" at start): live/next games, countdown. */
    public void setNow(String now) {
        events.values().forEach(e -> e.now = now);
    }

    /** The last participation registered by appuser/cadastrar for this user, or null. */
    public JSONObject participation(String userId) {
        return participations.get(userId);
    }

    public static void main(String[] args) {
        EventServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Event server stand-in: http://127.0.0.1:" + s.port() + "/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            String r = q.getOrDefault("r", "");
            if (path.startsWith("/fotos/") || path.startsWith("/imagem/") || r.startsWith("imagem/")
                    || r.equals("noticias/displayImagem")) {
                send(ex, 200, "image/png", Files.readAllBytes(dir.resolve("placeholder.png")));
                return;
            }
            Route route = routes.get(r);
            if (route == null) {
                send(ex, 404, "application/json", "{\"error\":\"unknown route\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = q.get("json");
            Object answer = route.answer(q, json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json));
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(ex, 400, "application/json", JSONObject.quote("" + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query's parameters, each name and value URL-decoded. */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- routes ----

    private void addRoutes() {
        routes.put("evento/getEventos", (q, j) -> array(events.values().stream().map(e -> e.evento).toList()));
        routes.put("evento/getDados", (q, j) -> dados(j.optString("ID")));
        routes.put("app/checkUpdate", (q, j) -> checkUpdate(Integer.parseInt(q.getOrDefault("versao", "0")), j.optString("ID")));
        routes.put("evento/home", (q, j) -> home(j.optString("ID"), j.optString("universidadeID"), j.optString("jogadorID")));
        routes.put("site/resultados", (q, j) -> q.containsKey("evtModID")
                ? holding(e -> e.mods, q.get("evtModID")).jogoEspecifico(q.get("evtModID")) : resultados(q));
        routes.put("site/tempoReal", (q, j) -> {
            EventData data = holding(e -> e.games, q.get("jogoID"));
            JSONObject g = find(data.games, "id", q.get("jogoID"));
            return g == null ? new JSONObject() : data.detailed(g);
        });
        routes.put("site/tabela", (q, j) -> holding(e -> e.mods, q.get("evtModID"))
                .tabela(q.getOrDefault("evtModID", ""), q.get("divisaoID")));
        routes.put("evento/getTorcidas", (q, j) -> torcidas(j.optString("ID")));
        routes.put("evento/getUniversidades", (q, j) -> {
            EventData data = events.get(q.get("id"));
            return data == null ? new JSONArray() : array(data.pontuacao());
        });
        routes.put("evento/getNoticias", (q, j) -> noticias(j.optString("ID"), j.optString("universidadeID"), j.optString("email")));
        routes.put("eventoComentario/getComentarios", (q, j) -> comentarios("eventoId", j.optString("eventoID"), true));
        routes.put("jogoComentario/getComentarios", (q, j) -> comentarios("jogoId", j.optString("jogoID"), false));
        routes.put("eventoComentario/comentar", (q, j) -> comentar(j));
        routes.put("site/destaquesStats", (q, j) -> holding(e -> e.mods, q.get("evtModID"))
                .destaques(q.getOrDefault("evtModID", ""), q.getOrDefault("tipoMarcacaoID", "")));
        routes.put("evento/getEstatisticasGerais", (q, j) -> {
            EventData data = events.get(j.optString("eventoID"));
            return data == null ? new JSONObject() : data.estatisticasGerais();
        });
        routes.put("evento/getEstatisticasJogador", (q, j) -> {
            EventData data = events.get(j.optString("eventoID"));
            JSONObject e = data == null ? null : data.estatisticaAtleta(j.optString("jogadorID"));
            return e == null ? new JSONObject() : e;
        });
        routes.put("evento/getJogadores", (q, j) -> jogadores(j.optString("eventoID"), j.optString("nome")));
        routes.put("evento/getEstatisticasEquipe", (q, j) -> {
            EventData data = events.get(j.optString("eventoID"));
            return data == null ? new JSONObject() : data.estatisticasEquipe(j.optString("evtUniID"));
        });
        routes.put("appuser/cadastrar", (q, j) -> {
            participations.put(j.optString("userID"), j);
            return obj("ok", true);
        });
    }

    /** The event whose list (its games or its sports) holds this id; else the first event, where the id finds nothing. */
    private EventData holding(Function<EventData, List<JSONObject>> list, String id) {
        return events.values().stream().filter(e -> find(list.apply(e), "id", id) != null).findFirst()
                .orElse(events.values().iterator().next());
    }

    /** CRITICA below the minimum version, NORMAL below the latest, RESET when the event's data was reset, else NONE. */
    private synchronized JSONObject checkUpdate(int versao, String evento) {
        JSONObject e = update.optJSONObject("eventos").optJSONObject(evento);
        String tipo = versao < update.optInt("versaoMinima") ? "CRITICA" : versao < update.optInt("ultimaVersao") ? "NORMAL"
                : e != null && e.optBoolean("reset") ? "RESET" : "NONE";
        return obj("tipo", tipo, "dbVersion", e == null ? 0 : e.optInt("dbVersion"));
    }

    /** The event's data; "jogos" are games the calendar adds to what site/resultados serves: none here. */
    private JSONObject dados(String evento) {
        EventData data = events.get(evento);
        if (data == null) return new JSONObject();
        return obj("evento", data.evento, "universidades", array(data.unis), "modalidades", array(data.mods),
                "divisoes", array(data.divs), "ginasios", array(data.gyms), "festas", array(data.festas),
                "alojamentos", array(data.alojs), "parceiros", array(data.parceiros), "tiposMarcacao", array(data.tipos),
                "jogos", new JSONArray());
    }

    /** The event's games filtered by university (plain or event id), sport, court or gym, division and status. */
    private JSONArray resultados(Map<String, String> q) {
        JSONArray a = new JSONArray();
        EventData data = events.get(q.get("eventoID"));
        if (data == null) return a;
        JSONObject gym = find(data.gyms, "id", q.get("ginasioID"));  // a gym's id stands for all its courts
        String uni = data.evtUni(q.getOrDefault("universidadeID", ""));
        String status = q.getOrDefault("status", "").toUpperCase(Locale.ROOT).replace("INICIADO", EventData.ANDAMENTO);
        for (JSONObject g : data.games) {
            if ((!q.containsKey("universidadeID") || EventData.plays(g, uni))
                    && match(q, "modalidadeID", g.optString("modalidadeId"))
                    && (gym == null ? match(q, "ginasioID", g.optString("ginasioId"))
                            : EventData.has(gym.optJSONArray("ids"), g.optString("ginasioId")))
                    && match(q, "divisaoID", g.optString("divisaoId"))
                    && (status.isEmpty() || status.equals(g.optString("status")))) {
                a.put(data.display(g));
            }
        }
        return a;
    }

    private static boolean match(Map<String, String> q, String key, String value) {
        return !q.containsKey(key) || q.get(key).equals(value);
    }

    private JSONObject home(String evento, String uniId, String jogadorId) {
        EventData data = events.get(evento);
        if (data == null) return new JSONObject();
        JSONObject uni = data.uni(uniId);
        String evtUni = uni == null ? "" : uni.optString("eventoUniversidadeId");
        boolean all = uni == null || !uni.optBoolean("participante");
        JSONArray live = new JSONArray(), next = new JSONArray();
        for (JSONObject g : data.games) {
            if (!all && !EventData.plays(g, evtUni)) continue;
            if (g.optString("status").equals(EventData.ANDAMENTO)) live.put(data.display(g));
            if (g.optString("status").equals(EventData.AGENDADO) && g.optString("data").compareTo(data.now) >= 0
                    && next.length() < 3) next.put(data.display(g));
        }
        JSONObject noticia = null;
        for (JSONObject n : data.news) {
            JSONArray us = n.optJSONArray("universidades");
            if (n.optJSONArray("emails").length() == 0 && (us.length() == 0 || (uni != null && EventData.has(us, uni.optString("id"))))) {
                noticia = noticia(n);
                break;
            }
        }
        JSONObject festa = null;  // the next party, else the last one
        for (JSONObject f : data.festas) {
            festa = f;
            if (f.optString("data").compareTo(data.now) >= 0) break;
        }
        List<JSONObject> alojs = uni == null ? List.of()
                : EventData.where(data.alojs, a -> EventData.has(a.optJSONArray("universidades"), uni.optString("id")));
        JSONObject pontuacao = null;
        if (!all) {
            List<JSONObject> rows = data.pontuacao();
            JSONObject row = find(rows, "uniEvtId", evtUni);
            int sum = 0;
            for (JSONObject r : rows) {
                if (r.optString("divisao").equals(row.optString("divisao"))) sum += Integer.parseInt(r.optString("total"));
            }
            int total = Integer.parseInt(row.optString("total"));
            pontuacao = obj("classificacao", row.optString("classificacao"), "total", "" + total,
                    "percentage", (sum == 0 ? 0 : 100 * total / sum) + "%");
        }
        JSONObject e = data.evento;
        return obj("diff", EventData.millis(e.optString("inicio")) - EventData.millis(data.now), "imageId", e.optString("imagemId"),
                "data", e.optString("data"), "cidade", e.optString("cidade"), "noticia", noticia, "liveGames", live,
                "nextGames", next, "festa", festa, "pontuacao", pontuacao, "alojamento", alojs.isEmpty() ? null : alojs.get(0),
                "estatisticaAtleta", data.estatisticaAtleta(jogadorId));
    }

    private JSONArray torcidas(String evento) {
        List<JSONObject> l = new ArrayList<>();
        EventData data = events.get(evento);
        if (data == null) return new JSONArray();
        for (JSONObject u : data.unis) {
            if (!u.optBoolean("participante")) continue;
            int n = u.optInt("torcida");
            for (JSONObject p : participations.values()) {
                if (p.optBoolean("ativo") && data.isEvento(p.optString("eventoID"))
                        && u.optString("eventoUniversidadeId").equals(data.evtUni(p.optString("universidadeID")))) n++;
            }
            l.add(obj("evtUniID", u.optString("eventoUniversidadeId"), "torcida", "" + n));
        }
        l.sort(Comparator.comparingInt(o -> -Integer.parseInt(o.optString("torcida"))));
        return array(l);
    }

    private static JSONObject noticia(JSONObject n) {
        String d = n.optString("data");
        return obj("id", n.optString("id"), "title", n.optString("titulo"), "descricao", n.optString("descricao"),
                "dia", d.substring(8, 10) + "/" + d.substring(5, 7) + "/" + d.substring(0, 4), "hour", d.substring(11, 16),
                "image", n.optBoolean("imagem"));
    }

    /** General news (no uni, no email given), a university's news, or the news for an e-mail or its @domain. */
    private JSONArray noticias(String evento, String uniId, String email) {
        JSONArray a = new JSONArray();
        EventData data = events.get(evento);
        if (data == null) return a;
        JSONObject uni = data.uni(uniId);
        String domain = email.substring(Math.max(0, email.indexOf('@')));
        for (JSONObject n : data.news) {
            JSONArray us = n.optJSONArray("universidades"), emails = n.optJSONArray("emails");
            if (!email.isEmpty() ? EventData.has(emails, email) || EventData.has(emails, domain)
                    : !uniId.isEmpty() ? uni != null && EventData.has(us, uni.optString("id"))
                    : us.length() == 0 && emails.length() == 0) {
                a.put(noticia(n));
            }
        }
        return a;
    }

    /** The stored comments of an event's chat (jogoId "") or of a game, newest first. */
    private JSONArray comentarios(String key, String id, boolean chat) {
        List<JSONObject> l = EventData.where(comments, c -> c.optString(key).equals(id) && (!chat || c.optString("jogoId").isEmpty()));
        l.sort(Comparator.comparing((JSONObject c) -> c.optString("data"))
                .thenComparingInt(c -> Integer.parseInt(c.optString("id"))).reversed());
        return array(l);
    }

    private JSONObject comentar(JSONObject j) {
        comments.add(obj("id", "" + (comments.size() + 1), "eventoId", j.optString("eventoID"), "jogoId", j.optString("jogoID"),
                "userId", j.optString("userID"), "nome", j.optString("nome"), "texto", j.optString("texto"),
                "data", holding(e -> List.of(e.evento), j.optString("eventoID")).now));
        return obj("ok", true);
    }

    /** Players of the event whose name holds the query, case-insensitively. */
    private JSONArray jogadores(String evento, String nome) {
        JSONArray a = new JSONArray();
        EventData data = events.get(evento);
        for (JSONObject p : data != null ? data.players : List.<JSONObject>of()) {
            if (p.optString("nome").toLowerCase(Locale.ROOT).contains(nome.toLowerCase(Locale.ROOT))) {
                a.put(obj("jogadorID", p.optString("id"), "nome", p.optString("nome"), "evtUniID", p.optString("eventoUniId")));
            }
        }
        return a;
    }
}

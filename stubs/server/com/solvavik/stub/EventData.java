/*
 * Part of the stand-in for the event server (see EventServer): one sample event read from its
 * folder in stubs/data/ and every answer computed from it (games, results, tables, ranking, statistics).
 */
package com.solvavik.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

class EventData {
    static final String AGENDADO = "AGENDADO", ANDAMENTO = "ANDAMENTO", FINALIZADO = "FINALIZADO";

    final JSONObject evento;
    final List<JSONObject> unis, mods, divs, gyms, festas, alojs, parceiros, tipos, players, games, news;
    /** The server's clock, "yyyy-MM-dd HH:mm:ss" (strings in this form sort by time). */
    volatile String now;

    EventData(Path dir) throws IOException, JSONException {
        JSONObject d = new JSONObject(read(dir.resolve("evento.json")));
        evento = d.getJSONObject("evento");
        now = d.getString("agora");
        unis = list(d.getJSONArray("universidades"));
        mods = list(d.getJSONArray("modalidades"));
        divs = list(d.getJSONArray("divisoes"));
        gyms = list(d.getJSONArray("ginasios"));
        festas = list(d.getJSONArray("festas"));
        alojs = list(d.getJSONArray("alojamentos"));
        parceiros = list(d.getJSONArray("parceiros"));
        tipos = list(d.getJSONArray("tiposMarcacao"));
        players = list(d.getJSONArray("jogadores"));
        games = list(new JSONArray(read(dir.resolve("jogos.json"))));
        games.sort(Comparator.comparing(g -> g.optString("data")));
        news = list(new JSONArray(read(dir.resolve("noticias.json"))));
        news.sort(Comparator.comparing((JSONObject n) -> n.optString("data")).reversed());
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    /** The elements of a JSON array (none for null) as a list of objects or of arrays. */
    @SuppressWarnings("unchecked")
    static <T> List<T> list(JSONArray a) {
        List<T> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            l.add((T) a.opt(i));
        }
        return l;
    }

    static List<JSONObject> where(List<JSONObject> l, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>(l);
        out.removeIf(p.negate());
        return out;
    }

    static JSONArray ids(List<JSONObject> l) {
        JSONArray a = new JSONArray();
        l.forEach(o -> a.put(o.optString("id")));
        return a;
    }

    static JSONArray array(List<?> l) {
        JSONArray a = new JSONArray();
        l.forEach(a::put);
        return a;
    }

    static JSONObject obj(Object... kv) {
        return with(new JSONObject(), kv);
    }

    /** Puts the key-value pairs into o (a null value becomes JSON null). */
    static JSONObject with(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONObject find(List<JSONObject> l, String key, String value) {
        for (JSONObject o : l) {
            if (value != null && value.equals(o.optString(key))) return o;
        }
        return null;
    }

    static boolean has(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optString(i).equals(v)) return true;
        }
        return false;
    }

    static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String fmt1(double d) {
        return String.format(Locale.US, "%.1f", d);
    }

    boolean isEvento(String id) {
        return evento.optString("id").equals(id);
    }

    /** A university by its plain id or its event-university id. */
    JSONObject uni(String id) {
        JSONObject u = find(unis, "id", id);
        return u != null ? u : find(unis, "eventoUniversidadeId", id);
    }

    String evtUni(String id) {
        JSONObject u = uni(id);
        return u == null ? "" : u.optString("eventoUniversidadeId");
    }

    JSONObject mod(String id) {
        return find(mods, "id", id);
    }

    /** The gym that holds the court (ginasio id) a game is played in. */
    JSONObject gymOf(String court) {
        for (JSONObject g : gyms) {
            if (has(g.optJSONArray("ids"), court)) return g;
        }
        return null;
    }

    List<JSONObject> tiposOf(JSONObject mod) {
        return where(tipos, t -> t.optString("modalidadeId").equals(mod.optString("modalidadeId")));
    }

    /** The sport and sex, e.g. "Futsal Masculino". */
    static String modNome(JSONObject m) {
        JSONObject s = m.optJSONObject("sexo");
        return m.optString("nome") + (s == null ? "" : " " + s.optString("nome"));
    }

    // ---- games and results ----

    static boolean teamGame(JSONObject g) {
        return !g.optString("adv1").isEmpty();
    }

    static boolean plays(JSONObject g, String evtUni) {
        return g.optString("adv1").equals(evtUni) || g.optString("adv2").equals(evtUni);
    }

    static boolean is(JSONObject g, String status) {
        return g.optString("status").equals(status);
    }

    List<JSONObject> gamesOf(String modId) {
        return where(games, g -> g.optString("modalidadeId").equals(modId));
    }

    /** The marks of a game as [player, tipo, value] triples. */
    static List<JSONArray> marks(JSONObject g) {
        return list(g.optJSONArray("marcacoes"));
    }

    String teamOf(String playerId) {
        JSONObject p = find(players, "id", playerId);
        return p == null ? "" : p.optString("eventoUniId");
    }

    /** {team 1, team 2}: sets won for set sports, else the sum of the scoring marks; null before the start. */
    int[] score(JSONObject g) {
        if (!teamGame(g) || is(g, AGENDADO)) return null;
        int[] s = new int[2];
        JSONArray sets = g.optJSONArray("sets");
        if (sets != null) {
            // the last set of a game in progress is still being played
            int n = sets.length() - (is(g, FINALIZADO) ? 0 : 1);
            for (int i = 0; i < n; i++) {
                JSONArray set = sets.optJSONArray(i);
                s[set.optInt(0) > set.optInt(1) ? 0 : 1]++;
            }
            return s;
        }
        for (JSONArray m : marks(g)) {
            JSONObject t = find(tipos, "id", m.optString(1));
            if (t != null && t.optBoolean("placar")) {
                s[teamOf(m.optString(0)).equals(g.optString("adv1")) ? 0 : 1] += m.optInt(2);
            }
        }
        return s;
    }

    /** Points scored {team 1, team 2}: set points for set sports, else the score. */
    int[] points(JSONObject g) {
        JSONArray sets = g.optJSONArray("sets");
        if (sets == null) return score(g);
        int[] p = new int[2];
        for (int i = 0; i < sets.length(); i++) {
            p[0] += sets.optJSONArray(i).optInt(0);
            p[1] += sets.optJSONArray(i).optInt(1);
        }
        return p;
    }

    /** The event-university id of the winner; "" when not decided (not started or a finished draw). */
    String winner(JSONObject g) {
        int[] s = score(g);
        if (s == null) return "";
        JSONArray pen = g.optJSONArray("penaltis");
        if (s[0] == s[1] && pen != null) s = new int[]{pen.optInt(0), pen.optInt(1)};
        if (s[0] == s[1]) return is(g, FINALIZADO) ? "" : g.optString("adv1");
        return g.optString(s[0] > s[1] ? "adv1" : "adv2");
    }

    JSONObject resultado(JSONObject g) {
        int[] s = score(g);
        boolean first = !winner(g).equals(g.optString("adv2"));
        int w = first ? 0 : 1;
        JSONArray pen = g.optJSONArray("penaltis");
        StringBuilder sets = new StringBuilder(), inv = new StringBuilder();
        JSONArray a = g.optJSONArray("sets");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONArray set = a.optJSONArray(i);
            String sep = i == 0 ? "" : " / ";
            sets.append(sep).append(set.optInt(w)).append('-').append(set.optInt(1 - w));
            inv.append(sep).append(set.optInt(1 - w)).append('-').append(set.optInt(w));
        }
        return obj("placar", s == null ? "" : s[0] + " x " + s[1],
                "uniVencedorId", g.optString(first ? "adv1" : "adv2"), "uniPerdedorId", g.optString(first ? "adv2" : "adv1"),
                "uniVencedorPontos", s == null ? "" : "" + s[w], "uniPerdedorPontos", s == null ? "" : "" + s[1 - w],
                "uniVencedorPenalty", pen == null ? "" : "" + pen.optInt(w), "uniPerdedorPenalty", pen == null ? "" : "" + pen.optInt(1 - w),
                "hasPenalty", pen != null, "hasSet", a != null, "setsText", sets.toString(), "setsTextInvert", inv.toString(),
                "tipo", "normal");
    }

    JSONObject adversario(String evtUni, String placeholder, boolean detailed, JSONObject g) {
        JSONObject u = uni(evtUni);
        if (u == null) {
            return obj("id", "", "evtUniId", "", "nome", placeholder, "logoUrl", "", "cor", "#757575", "jogadores", new JSONArray());
        }
        JSONArray jogadores = new JSONArray();
        if (detailed) {
            where(players, p -> p.optString("eventoUniId").equals(evtUni) && p.optString("modalidadeId").equals(g.optString("modalidadeId")))
                    .forEach(p -> jogadores.put(jogador(p, List.of(g))));
        }
        return obj("id", detailed ? evtUni : u.optString("id"), "evtUniId", evtUni, "nome", u.optString("nome"),
                "logoUrl", u.optString("logoUrl"), "cor", u.optString("cor"), "jogadores", jogadores);
    }

    /** A player with the sum of his marks in the given games, one entry per mark type of the sport. */
    JSONObject jogador(JSONObject p, List<JSONObject> in) {
        return obj("id", p.optString("id"), "eventoUniId", p.optString("eventoUniId"), "nome", p.optString("nome"),
                "numero", p.optString("numero"),
                "marcacoes", array(marcacoes(p.optString("id"), null, tiposOf(mod(p.optString("modalidadeId"))), in)));
    }

    /** MarcacaoTO totals per mark type over the games: of one player, of a team's players, or (both null) of all. */
    List<JSONObject> marcacoes(String player, String team, List<JSONObject> types, List<JSONObject> in) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject t : types) {
            int sum = 0;
            for (JSONObject g : in) {
                for (JSONArray m : marks(g)) {
                    boolean who = player != null ? m.optString(0).equals(player) : team == null || teamOf(m.optString(0)).equals(team);
                    if (who && m.optString(1).equals(t.optString("id"))) sum += m.optInt(2);
                }
            }
            l.add(obj("id", t.optString("id"), "value", "" + sum));
        }
        return l;
    }

    JSONObject display(JSONObject g) {
        JSONObject m = mod(g.optString("modalidadeId"));
        JSONObject s = m.optJSONObject("sexo");
        JSONObject d = find(divs, "id", g.optString("divisaoId"));
        JSONArray f = g.optJSONArray("filhos");
        return obj("jogoId", g.optString("id"), "data", g.optString("data"), "status", g.optString("status"),
                "modalidadeEvtId", m.optString("id"), "modalidadeIdFromServer", m.optString("modalidadeId"),
                "modalidade", m.optString("nome"), "modalidadeNome", modNome(m),
                "sexoNomeExibicao", s == null ? "" : s.optString("nomeExibicao"),
                "divisaoId", g.optString("divisaoId"), "divisaoName", d == null ? "" : d.optString("nome"),
                "ginasioId", g.optString("ginasioId"), "nivel", g.optString("nivel"), "jogoNome", g.optString("nome"),
                "jogoChildNome1", f == null ? "" : f.optString(0), "jogoChildNome2", f == null ? "" : f.optString(1),
                "jogoAdv1", adversario(g.optString("adv1"), f == null ? "" : f.optString(0), false, g),
                "jogoAdv2", adversario(g.optString("adv2"), f == null ? "" : f.optString(1), false, g),
                "jogoResultado", resultado(g));
    }

    JSONObject detailed(JSONObject g) {
        JSONObject m = mod(g.optString("modalidadeId"));
        JSONObject s = m.optJSONObject("sexo");
        JSONObject d = find(divs, "id", g.optString("divisaoId"));
        JSONObject gym = gymOf(g.optString("ginasioId"));
        String div = d == null ? "" : d.optString("nome");
        return obj("jogoId", g.optString("id"), "data", g.optString("data"), "status", g.optString("status"),
                "modalidadeDisplay", modNome(m) + (div.isEmpty() ? "" : " - " + div), "modalidadeNome", m.optString("nome"),
                "modalidadeId", m.optString("id"), "sexo", s == null ? "" : s.optString("nome"),
                "faseName", g.optString("fase"), "ginasioId", g.optString("ginasioId"),
                "ginasioNome", gym == null ? "" : gym.optString("title"), "divisaoName", div,
                "eventoUniversidadeId1", g.optString("adv1"),
                "times", new JSONArray().put(adversario(g.optString("adv1"), "", true, g)).put(adversario(g.optString("adv2"), "", true, g)),
                "jogoResultado", resultado(g), "tipoMarcacao", array(tiposOf(m)));
    }

    // ---- special-UI sports (races: results instead of two teams) ----

    /** The results [player, value] of a race, best first. */
    static List<JSONArray> ranked(JSONObject g) {
        List<JSONArray> l = list(g.optJSONArray("resultados"));
        Comparator<JSONArray> c = Comparator.comparingDouble(r -> Double.parseDouble(r.optString(1)));
        l.sort("desc".equals(g.optString("ordem")) ? c.reversed() : c);
        return l;
    }

    static int place(JSONObject g, String player) {
        List<JSONArray> r = ranked(g);
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i).optString(0).equals(player)) return i + 1;
        }
        return 0;
    }

    JSONObject jogoEspecifico(String modId) {
        JSONArray infos = new JSONArray();
        for (JSONObject g : gamesOf(modId)) {
            JSONArray jogadores = new JSONArray();
            List<JSONArray> r = ranked(g);
            if (r.isEmpty()) {
                where(players, p -> p.optString("modalidadeId").equals(modId)).forEach(p -> r.add(new JSONArray().put(p.optString("id")).put("")));
            }
            for (int i = 0; i < r.size(); i++) {
                JSONObject p = find(players, "id", r.get(i).optString(0));
                jogadores.put(obj("classificacao", g.has("resultados") ? "" + (i + 1) : null, "valor", r.get(i).optString(1),
                        "universidade", uni(p.optString("eventoUniId")).optString("id"), "nome", p.optString("nome")));
            }
            String st = g.optString("status");
            JSONObject gym = gymOf(g.optString("ginasioId"));  // the app names a race's place by its gym id
            infos.put(obj("nome", g.optString("nome"), "data", g.optString("data"), "ginasioId", gym == null ? "" : gym.optString("id"),
                    "status", st.equals(FINALIZADO) ? "Finalizado" : st.equals(ANDAMENTO) ? "Em andamento" : "Agendado",
                    "unidade", g.optString("unidade"), "jogadores", jogadores));
        }
        return obj("infos", infos);
    }

    // ---- tables and ranking ----

    /** Standings of the teams in the given games (finished ones count): rows sorted best first. */
    List<JSONObject> standings(List<JSONObject> in) {
        Map<String, int[]> rows = new LinkedHashMap<>();  // pontos, jogos, vitorias, empates, derrotas, pro, contra
        for (JSONObject g : in) {
            if (!teamGame(g)) continue;
            for (int side = 0; side < 2; side++) {
                String t = g.optString(side == 0 ? "adv1" : "adv2");
                int[] r = rows.computeIfAbsent(t, k -> new int[7]);
                if (!is(g, FINALIZADO)) continue;
                String w = winner(g);
                int[] p = points(g);
                r[1]++;
                r[w.equals(t) ? 2 : w.isEmpty() ? 3 : 4]++;
                r[0] += w.equals(t) ? 3 : w.isEmpty() ? 1 : 0;
                r[5] += p[side];
                r[6] += p[1 - side];
            }
        }
        List<JSONObject> l = new ArrayList<>();
        rows.forEach((t, r) -> l.add(obj("evtUniID", t, "nome", uni(t).optString("nome"), "pontos", r[0], "jogos", r[1],
                "vitorias", r[2], "empates", r[3], "derrotas", r[4], "ordemCamposPersonalizados", "Pró,Contra,Saldo",
                "camposPersonalizadosRaw", r[5] + "," + r[6] + "," + (r[5] - r[6]), "pro", r[5], "contra", r[6])));
        l.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("pontos")).thenComparingInt(o -> -o.optInt("vitorias"))
                .thenComparingInt(o -> o.optInt("contra") - o.optInt("pro")).thenComparing(o -> o.optString("nome")));
        return l;
    }

    /** The phases of a sport (in one division when given), earliest first (the highest nivel): games, groups, standings. */
    JSONArray tabela(String modId, String divisaoId) {
        Map<String, List<JSONObject>> byNivel = new TreeMap<>(Comparator.reverseOrder());
        for (JSONObject g : gamesOf(modId)) {
            if (teamGame(g) && (divisaoId == null || divisaoId.equals(g.optString("divisaoId")))) {
                byNivel.computeIfAbsent(g.optString("nivel"), k -> new ArrayList<>()).add(g);
            }
        }
        JSONArray fases = new JSONArray();
        byNivel.forEach((nivel, in) -> {
            String type = in.get(0).optString("faseTipo");
            Map<String, List<JSONObject>> grupos = new TreeMap<>();
            boolean finished = true;
            JSONArray jogos = new JSONArray();
            for (JSONObject g : in) {
                finished &= is(g, FINALIZADO);
                jogos.put(display(g));
                if (type.equals("GRUPO")) grupos.computeIfAbsent(g.optString("grupo"), k -> new ArrayList<>()).add(g);
            }
            JSONArray gs = new JSONArray();
            grupos.forEach((label, gg) -> gs.put(obj("grupoLabel", "Grupo " + label, "evtUnivs", array(standings(gg)))));
            fases.put(obj("id", modId + "-" + nivel, "nome", in.get(0).optString("fase"), "nivel", nivel, "type", type,
                    "finished", finished, "grupos", gs, "jogos", jogos));
        });
        return fases;
    }

    /** Medals {ouro, prata, bronze} of a university: finals, third-place games and races. */
    int[] medals(String evtUni) {
        int[] m = new int[3];
        for (JSONObject g : games) {
            if (!is(g, FINALIZADO)) continue;
            String type = g.optString("faseTipo");
            if (teamGame(g) && plays(g, evtUni) && (type.equals("FINAL") || type.equals("TERCEIROEQUARTO"))) {
                boolean won = winner(g).equals(evtUni);
                if (type.equals("FINAL")) m[won ? 0 : 1]++;
                else if (won) m[2]++;
            }
            List<JSONArray> r = ranked(g);
            for (int i = 0; i < Math.min(3, r.size()); i++) {
                if (teamOf(r.get(i).optString(0)).equals(evtUni)) m[i]++;
            }
        }
        return m;
    }

    /** Score ranking: 3 points a win, 1 a draw, 5/3/1 a gold/silver/bronze medal; ranked per division. */
    List<JSONObject> pontuacao() {
        List<JSONObject> all = standings(games);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : unis) {
            if (!u.optBoolean("participante")) continue;
            String t = u.optString("eventoUniversidadeId");
            JSONObject row = find(all, "evtUniID", t);
            int[] m = medals(t);
            int total = (row == null ? 0 : row.optInt("pontos")) + 5 * m[0] + 3 * m[1] + m[2];
            l.add(obj("uniEvtId", t, "conferencia", "", "divisao", u.optString("divisaoId"), "total", "" + total,
                    "classificacao", "", "title", u.optString("nome"),
                    "extra", obj("Ouro", "" + m[0], "Prata", "" + m[1], "Bronze", "" + m[2], "Pts", "" + total)));
        }
        l.sort(Comparator.comparingInt((JSONObject o) -> -Integer.parseInt(o.optString("total"))));
        for (JSONObject o : l) {
            with(o, "classificacao", "" + (1 + where(l, p -> p.optString("divisao").equals(o.optString("divisao"))
                    && Integer.parseInt(p.optString("total")) > Integer.parseInt(o.optString("total"))).size()));
        }
        return l;
    }

    // ---- statistics ----

    /** The games a player took part in: started games of his team in his sport, or races he has a result in. */
    List<JSONObject> gamesOfPlayer(JSONObject p) {
        return where(gamesOf(p.optString("modalidadeId")), g -> teamGame(g)
                ? plays(g, p.optString("eventoUniId")) && !is(g, AGENDADO) : place(g, p.optString("id")) > 0);
    }

    /** Marks per game (negative mark types subtract). */
    double eficiencia(JSONObject p) {
        List<JSONObject> in = gamesOfPlayer(p);
        double sum = 0;
        for (JSONObject g : in) {
            for (JSONArray m : marks(g)) {
                JSONObject t = find(tipos, "id", m.optString(1));
                if (m.optString(0).equals(p.optString("id"))) sum += t.optBoolean("negativo") ? -m.optInt(2) : m.optInt(2);
            }
        }
        return in.isEmpty() ? 0 : sum / in.size();
    }

    JSONObject estatisticaJogador(JSONObject p) {
        List<JSONObject> in = gamesOfPlayer(p);
        String mod = p.optString("modalidadeId");
        String id = p.optString("id");
        boolean race = !in.isEmpty() && !teamGame(in.get(0));
        // a race's ranking is the best place, a team sport's the place by efficiency among the sport's players
        int rank = race ? in.stream().mapToInt(g -> place(g, id)).min().getAsInt()
                : 1 + where(players, o -> o.optString("modalidadeId").equals(mod) && eficiencia(o) > eficiencia(p)).size();
        int won = where(in, g -> teamGame(g) ? is(g, FINALIZADO) && winner(g).equals(p.optString("eventoUniId")) : place(g, id) == 1).size();
        return obj("modalidadeId", mod, "eficiencia", race ? "" : fmt1(eficiencia(p)), "ranking", "" + rank,
                "vitorias", won, "jogos", ids(in),
                "marcacoes", array(marcacoes(p.optString("id"), null, tiposOf(mod(mod)), in)));
    }

    JSONObject estatisticaAtleta(String jogadorId) {
        JSONObject p = find(players, "id", jogadorId);
        if (p == null) return null;
        JSONObject e = estatisticaJogador(p);
        return obj("totalPartidas", e.optJSONArray("jogos").length(), "totalVitorias", e.optInt("vitorias"),
                "estatisticas", new JSONArray().put(e));
    }

    /** One university's statistics per team sport it played: games, wins, win rate, place, marks. */
    JSONObject estatisticasEquipe(String evtUni) {
        JSONObject o = new JSONObject();
        for (JSONObject m : mods) {
            List<JSONObject> in = where(gamesOf(m.optString("id")), g -> teamGame(g) && plays(g, evtUni) && !is(g, AGENDADO));
            if (in.isEmpty()) continue;
            List<JSONObject> table = standings(gamesOf(m.optString("id")));
            JSONObject row = find(table, "evtUniID", evtUni);
            int played = row.optInt("jogos");
            with(o, m.optString("id"), obj("modalidadeId", m.optString("id"),
                        "eficiencia", "" + (played == 0 ? 0 : 100 * row.optInt("vitorias") / played),
                        "ranking", "" + (table.indexOf(row) + 1), "vitorias", row.optInt("vitorias"), "jogos", ids(in),
                        "marcacoes", array(marcacoes(null, evtUni, tiposOf(m), in))));
        }
        return o;
    }

    /** Per team sport: best attack (most points scored), best defence (fewest conceded a game), top athletes, mark totals. */
    JSONObject estatisticasGerais() {
        JSONArray l = new JSONArray();
        for (JSONObject m : mods) {
            List<JSONObject> table = where(standings(gamesOf(m.optString("id"))), r -> r.optInt("jogos") > 0);
            if (table.isEmpty()) continue;
            JSONObject a = Collections.max(table, Comparator.comparingInt(r -> r.optInt("pro")));
            JSONObject d = Collections.min(table, Comparator.comparingDouble(r -> (double) r.optInt("contra") / r.optInt("jogos")));
            List<JSONObject> atletas = where(players, p -> p.optString("modalidadeId").equals(m.optString("id")));
            atletas.sort(Comparator.comparingDouble(p -> -eficiencia(p)));
            JSONArray top = new JSONArray();
            for (JSONObject p : atletas.subList(0, Math.min(3, atletas.size()))) {
                top.put(obj("eventoUniversidadeID", p.optString("eventoUniId"), "nome", p.optString("nome"), "eficiencia", fmt1(eficiencia(p))));
            }
            l.put(obj("id", m.optString("id"), "modID", m.optString("modalidadeId"), "nome", m.optString("nome"),
                    "imagemQuadraID", "quadra-" + m.optString("modalidadeId"), "melhorAtaqueId", a.optString("evtUniID"),
                    "melhorAtaquePts", a.optInt("pro"), "melhorAtaquePtsMedia", a.optDouble("pro") / a.optInt("jogos"),
                    "melhorDefesaId", d.optString("evtUniID"), "melhorDefesaPts", d.optInt("contra"),
                    "melhorDefesaPtsMedia", d.optDouble("contra") / d.optInt("jogos"), "atletas", top,
                    "marcacoes", array(marcacoes(null, null, tiposOf(m), where(gamesOf(m.optString("id")), g -> !is(g, AGENDADO))))));
        }
        return obj("estatisticas", l);
    }

    /** Ranking of the players of a sport (event-modality id) by their total of one mark type. */
    JSONArray destaques(String modId, String tipoId) {
        JSONObject t = find(tipos, "id", tipoId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : players) {
            if (t == null || !p.optString("modalidadeId").equals(modId)) continue;
            String sum = marcacoes(p.optString("id"), null, List.of(t), gamesOfPlayer(p)).get(0).optString("value");
            if (!sum.equals("0")) rows.add(obj("rank", 0, "univID", p.optString("eventoUniId"), "nome", p.optString("nome"), "valor", sum));
        }
        rows.sort(Comparator.comparingInt(o -> -Integer.parseInt(o.optString("valor"))));
        for (int i = 0; i < rows.size(); i++) {
            with(rows.get(i), "rank", i + 1);
        }
        return array(rows);
    }
}

/*
 * Stand-in for the two outside servers the app calls, which cannot be reached from here: the
 * gospel-readings feed (/v2/reader.php) and the index server (/PHP/eScrivaLite/...). Written from
 * the app's loaders: what they ask for and what they cut out of the answers. The readings are
 * made up and computed from the small table of passages below; the index rows come from
 * sr_index.tsv beside this file.
 *
 * Start: java stubs/FeedServer.java [port]    (default 8765), then run the app with
 * -Descrivalite.server=http://127.0.0.1:<port>.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class FeedServer {

    /** Book names by feed language: SP (Spanish), AM (English), RU (Russian). */
    static final Map<String, String[]> BOOKS = Map.of(
            "SP", new String[]{"Mateo", "Marcos", "Lucas", "Juan"},
            "AM", new String[]{"Matthew", "Mark", "Luke", "John"},
            "RU", new String[]{"Матфея", "Марка", "Луки", "Иоанна"});
    /** The prefix of a reference, whose length each loader skips (20 for SP, 47 for AM). */
    static final Map<String, String> PREFIX = Map.of(
            "SP", "Evangelio según San ",
            "AM", "Holy Gospel of Jesus Christ according to Saint ",
            "RU", "Святое Евангелие от ");
    static final Map<String, String> READING = Map.of(
            "SP", "Lectura de prueba: %s<br />Jesús habló a los que le seguían.<br />Y ellos escucharon.",
            "AM", "Stand-in reading: %s<br />Jesus spoke to those who followed him.<br />And they listened.",
            "RU", "Тестовое чтение: %s<br />Иисус говорил с теми, кто шёл за Ним.<br />И они слушали.");
    static final Map<String, String> TITLE = Map.of(
            "SP", "Día %d del tiempo de prueba", "AM", "Day %d of the stand-in season", "RU", "День %d пробного времени");

    /** Passages: book index into BOOKS, then chapter and verses as the reference writes them. */
    static final Object[][] PASSAGES = {
            {0, "5,1-12."},        // one range
            {1, "1,14-20."},
            {2, "4,14-21."},
            {3, "3,16-21."},
            {2, "1,1-4.4,14-21."}, // the special case the loaders name
            {1, "6,7-13."},
            {3, "6,1-8.10."},      // two ranges, dot after the dash
            {0, "9,9.11-13."},     // two ranges, dot before the dash
            {1, "2,1-8"},          // no closing dot
    };

    /** Neighbouring dates get neighbouring passages, so they always differ. */
    public static int passageFor(LocalDate date) {
        return (int) Math.floorMod(date.toEpochDay(), (long) PASSAGES.length);
    }

    /**
     * The reference as the feed writes it, e.g. "Evangelio según San Lucas 4,14-21."; English puts
     * a colon between chapter and verse, as in "... Saint Luke 4:14-21."
     */
    public static String reference(String lang, int passage) {
        String verses = (String) PASSAGES[passage][1];
        return PREFIX.get(lang) + BOOKS.get(lang)[(Integer) PASSAGES[passage][0]] + " " + ("AM".equals(lang) ? verses.replace(',', ':') : verses);
    }

    static String reading(Map<String, String> q) {
        String lang = q.get("lang"), type = q.get("type");
        if (!BOOKS.containsKey(lang) || type == null) {
            return null;
        }
        LocalDate date;
        try {
            date = LocalDate.parse(q.getOrDefault("date", ""), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
        int p = passageFor(date);
        switch (type) {
            case "reading":
                // The loaders keep the text up to this marker and turn <br /> into blank lines.
                return String.format(READING.get(lang), BOOKS.get(lang)[(Integer) PASSAGES[p][0]] + " " + PASSAGES[p][1])
                        + "<br /><br />\n<br />" + date;
            case "reading_lt":
                return "<font dir=\"ltr\">" + reference(lang, p) + "</font>";
            case "liturgic_t":
                return String.format(TITLE.get(lang), date.getDayOfYear());
            default:
                return null;
        }
    }

    /** The SR_INDEX_EN rows, one a line, tab-separated in the order of COLUMNS. */
    static final String[] COLUMNS = {"ID", "SR_ID", "SR_ID_DESC", "Chapter", "Verse", "Book_ID", "Point"};

    static List<String[]> indexRows(Path file) throws IOException {
        return Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .filter(l -> !l.isBlank() && !l.startsWith("#"))
                .map(l -> l.split("\t")).collect(Collectors.toList());
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String index(Path file, boolean count) throws IOException {
        List<String[]> rows = indexRows(file);
        if (count) {
            return "[{\"COUNT(*)\":\"" + rows.size() + "\"}]";
        }
        return rows.stream().map(r -> {
            StringBuilder o = new StringBuilder("{");
            for (int i = 0; i < COLUMNS.length; i++) {
                o.append(i > 0 ? "," : "").append(json(COLUMNS[i])).append(':').append(json(r[i]));
            }
            return o.append('}').toString();
        }).collect(Collectors.joining(",", "[", "]"));
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = (body == null ? "Bad request" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(body == null ? 400 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Path indexFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/reader.php", ex -> answer(ex, reading(query(ex))));
        server.createContext("/PHP/eScrivaLite/fetch_sr_index_count.php", ex -> answer(ex, index(indexFile, true)));
        server.createContext("/PHP/eScrivaLite/fetch_SR_index_en.php", ex -> answer(ex, index(indexFile, false)));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port, Path.of(System.getProperty("user.dir"), "stubs", "sr_index.tsv"));
        System.out.println("Stand-in feed and index server on http://127.0.0.1:" + port);
    }
}

// Stand-in for the app's server, which can't be had: the script Processor.php (one form field reqID
// picks the request), the zips under /SuccessMate/data/ and the passport photos of
// portal.example/passportForm/. Each reply is computed from data.json and images/ in the data
// folder (system property server.data, default stubs/server); changes live in memory only.
// The app's hosts reach it through http.proxyHost/http.proxyPort, so requests are routed by path.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessorServer implements HttpHandler {
    private static final String[] SETTING_FIELDS = {"Session", "AppVerCode", "MaxQuestions", "MaxMinutes",
            "CaReloadHr", "SubjectsList", "DemoSubject", "CarouselUpdate", "EnableAdMob", "TokenCheck", "RunOffline"};
    private static final String[] NUMBER_FIELDS = {"AppVerCode", "MaxQuestions", "MaxMinutes", "CarouselReloadHr"};

    private final HttpServer http;
    private final File images;
    private final JSONObject data, settings;
    private final Random random = new Random();

    private ProcessorServer(HttpServer http, File dir) throws IOException, JSONException {
        this.http = http;
        this.images = new File(dir, "images");
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        settings = data.getJSONObject("Settings");
    }

    /** Starts a server on loopback at the given port (0 = any free port), fresh from the data file. */
    public static ProcessorServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ProcessorServer server = new ProcessorServer(http, new File(System.getProperty("server.data", "stubs/server")));
            http.createContext("/", server);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("Bad data.json: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        ProcessorServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("ProcessorServer listening on port " + server.port());
        Thread.currentThread().join();
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = null;
            String type = "application/octet-stream";
            if (path.equals("/SuccessMate/Processor.php")) {
                body = process(readFields(ex)).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=UTF-8";
            } else if (path.startsWith("/SuccessMate/data/") && path.endsWith(".zip")) {
                body = dataZip(path.substring(18, path.length() - 4));
                type = "application/zip";
            } else if (path.startsWith("/passportForm/")) {
                body = image(path.substring(14));
                type = "image/png";
            }
            if (body == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, type, body);
        } catch (Exception e) {
            send(ex, 500, "text/plain", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** The form fields of the query string and of a urlencoded body, values trimmed. */
    private static Map<String, String> readFields(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8).trim());
        }
        return fields;
    }

    private String process(Map<String, String> f) throws JSONException {
        String reg = f.getOrDefault("RegNumber", "");
        switch (f.getOrDefault("reqID", "")) {
            case "LOAD_SETTINGS": return loadSettings();
            case "AUTH": return auth(reg, f.getOrDefault("PIN", ""), f.getOrDefault("UUID", ""));
            case "LOAD_QUESTIONS": return questions(f.getOrDefault("Category", ""), null);
            case "LOAD_SUBJECT_QUESTIONS": return questions(null, f);
            case "SUBMIT_RESULT": return submitResult(reg, f);
            case "LOAD_LEADBOARD": return leaderBoard();
            case "LOAD_NOTIFICATIONS": return notifications(reg);
            case "PUSH_NOTIFICATION": return pushNotification(reg, f.getOrDefault("Title", ""), f.getOrDefault("Message", ""));
            case "SAVE_SETTINGS": return saveSettings(f);
            case "LOAD_STUDENTS_INFO": return studentsInfo(f.getOrDefault("strSearch", ""));
            case "RESET_DEVICEID": return resetDevice(reg);
            case "RESET_PASSWORD": return resetPassword(reg);
            default: return "Invalid request!";
        }
    }

    private String loadSettings() throws JSONException {
        JSONArray carousel = new JSONArray();
        JSONArray names = data.getJSONArray("Carousel");
        for (int i = 0; i < names.length(); i++) carousel.put(new JSONObject().put("Image", names.getString(i)));
        return new JSONObject().put("Settings", one(settings)).put("Carousel", carousel).toString();
    }

    private String auth(String reg, String pin, String uuid) throws JSONException {
        JSONObject admin = data.getJSONObject("Admin");
        JSONObject person = reg.equals(admin.getString("RegNumber")) ? admin : student(reg);
        if (person == null || !person.getString("PIN").equals(pin)) return "Invalid User ID or Password!";
        String category = person.getString("Category");
        if (person != admin && !category.equals("DEMO")) {
            // One device per student: an unbound student is bound to this device; while TokenCheck
            // is on, another device is refused until the admin resets the device ID.
            String bound = person.optString("DeviceID", "");
            if (bound.isEmpty()) {
                person.put("DeviceID", uuid);
            } else if (!bound.equals(uuid) && settings.optString("TokenCheck").equals("T")) {
                return "This account is already in use on another device. Contact the administrator!";
            }
        }
        JSONArray subjects = subjectsOf(category);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < subjects.length(); i++) names.add(subjects.getJSONObject(i).getString("Subject"));
        JSONObject bio = new JSONObject();
        for (String key : new String[]{"Surname", "OtherNames", "CosName", "Image", "Category"}) bio.put(key, person.optString(key, ""));
        bio.put("Subjects", String.join(",", names));
        return new JSONObject().put("Biodata", one(bio)).put("Subjects", subjects)
                .put("ExamCategory", data.getJSONArray("ExamCategory")).put("Settings", one(settings)).toString();
    }

    /** [{Subject,NoQuestions}] of a category; XXX (the admin) has every category's, DEMO the demo subject. */
    private JSONArray subjectsOf(String category) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject categories = data.getJSONObject("Categories");
        if (category.equals("DEMO")) {
            out.put(new JSONObject().put("Subject", settings.getString("DemoSubject"))
                    .put("NoQuestions", Integer.parseInt(settings.getString("MaxQuestions"))));
        } else if (category.equals("XXX")) {
            Set<String> seen = new LinkedHashSet<>();
            for (java.util.Iterator<String> it = categories.keys(); it.hasNext(); ) {
                JSONArray list = categories.getJSONArray(it.next());
                for (int i = 0; i < list.length(); i++)
                    if (seen.add(list.getJSONObject(i).getString("Subject"))) out.put(list.getJSONObject(i));
            }
        } else if (categories.has(category)) {
            out = categories.getJSONArray(category);
        }
        return out;
    }

    /** The questions of a category's subjects, or (category null) those of one exam, year and subject. */
    private List<JSONObject> questionsOf(String category, Map<String, String> f) throws JSONException {
        Set<String> subjects = new LinkedHashSet<>();
        if (category != null) {
            JSONArray list = subjectsOf(category);
            for (int i = 0; i < list.length(); i++) subjects.add(list.getJSONObject(i).getString("Subject"));
            if (category.equals("XXX")) subjects.remove(settings.getString("DemoSubject"));
        }
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = data.getJSONArray("Questions");
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = all.getJSONObject(i);
            boolean take = category != null ? subjects.contains(q.getString("Subject"))
                    : q.getString("Category").equals(f.getOrDefault("ExamType", ""))
                    && q.getString("ExamYear").equals(f.getOrDefault("ExamYear", ""))
                    && q.getString("Subject").equals(f.getOrDefault("SubjName", ""));
            if (take) out.add(q);
        }
        return out;
    }

    private String questions(String category, Map<String, String> f) throws JSONException {
        if (category != null && !category.equals("XXX") && !category.equals("DEMO") && !data.getJSONObject("Categories").has(category))
            return "Cannot load questions: unknown category!";
        return new JSONObject().put("Questions", new JSONArray(questionsOf(category, f))).toString();
    }

    private String submitResult(String reg, Map<String, String> f) throws JSONException {
        if (student(reg) == null) return "Cannot record the result of an unknown student!";
        int score;
        double percent;
        try {
            score = Integer.parseInt(f.getOrDefault("Score", ""));
            percent = Double.parseDouble(f.getOrDefault("Percent", "").replace(',', '.'));
        } catch (NumberFormatException e) {
            return "Cannot record the result: invalid score!";
        }
        data.getJSONArray("Results").put(new JSONObject().put("RegNumber", reg).put("Category", f.getOrDefault("Category", ""))
                .put("Score", score).put("Percent", percent).put("SubmitDate", now()));
        double[] stats = statistics().get(reg);
        return new JSONObject().put("Statistics", one(new JSONObject().put("Tests", (int) stats[0])
                .put("Avgs", String.format(Locale.US, "%.2f", stats[1] / stats[0])))).toString();
    }

    /** RegNumber to {number of tests, sum of percents}, in order of first result. */
    private Map<String, double[]> statistics() throws JSONException {
        Map<String, double[]> stats = new LinkedHashMap<>();
        JSONArray results = data.getJSONArray("Results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject r = results.getJSONObject(i);
            double[] s = stats.computeIfAbsent(r.getString("RegNumber"), k -> new double[2]);
            s[0]++;
            s[1] += r.getDouble("Percent");
        }
        return stats;
    }

    private String leaderBoard() throws JSONException {
        Map<String, double[]> stats = statistics();
        List<String> regs = new ArrayList<>();
        for (String reg : stats.keySet()) {
            JSONObject s = student(reg);
            if (s != null && !s.getString("Category").equals("DEMO")) regs.add(reg);
        }
        regs.sort(Comparator.comparingDouble((String r) -> -stats.get(r)[1] / stats.get(r)[0]));
        JSONArray scores = new JSONArray();
        for (String reg : regs.subList(0, Math.min(5, regs.size()))) {
            JSONObject s = student(reg);
            double[] st = stats.get(reg);
            scores.put(new JSONObject().put("RegNumber", reg).put("Names", fullName(s)).put("CosName", s.getString("CosName"))
                    .put("Image", s.getString("Image")).put("Tests", String.valueOf((int) st[0]))
                    .put("Avgs", String.format(Locale.US, "%.2f", st[1] / st[0])));
        }
        return new JSONObject().put("Scores", scores).toString();
    }

    private String notifications(String reg) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("Notifications");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject n = all.getJSONObject(i);
            String to = n.optString("RegNumber", "");
            if (to.isEmpty() || to.equalsIgnoreCase(reg)) list.add(n);
        }
        list.sort(Collections.reverseOrder(Comparator.comparing((JSONObject n) -> n.optString("PostDate"))));
        JSONArray out = new JSONArray();
        for (JSONObject n : list)
            out.put(new JSONObject().put("Title", n.getString("Title")).put("Content", n.getString("Content")).put("PostDate", n.getString("PostDate")));
        return new JSONObject().put("Notifications", out).toString();
    }

    private String pushNotification(String reg, String title, String message) throws JSONException {
        if (title.isEmpty() || message.isEmpty()) return "Cannot send a notification without a title and a message!";
        if (!reg.isEmpty() && student(reg) == null) return "Cannot send the notification: no student " + reg + "!";
        data.getJSONArray("Notifications").put(new JSONObject().put("Title", title).put("Content", message)
                .put("PostDate", now()).put("RegNumber", reg));
        return "Notification sent successfully!";
    }

    private String saveSettings(Map<String, String> f) throws JSONException {
        Map<String, String> values = new LinkedHashMap<>();
        for (String field : SETTING_FIELDS)
            if (f.containsKey(field)) values.put(field.equals("CaReloadHr") ? "CarouselReloadHr" : field, f.get(field));
        for (String key : NUMBER_FIELDS) {
            String v = values.getOrDefault(key, settings.getString(key));
            if (!v.matches("\\d{1,6}")) return "Cannot save the settings: " + key + " must be a whole number!";
        }
        for (Map.Entry<String, String> e : values.entrySet()) settings.put(e.getKey(), e.getValue());
        return "DONE:";
    }

    private String studentsInfo(String search) throws JSONException {
        String word = search.toLowerCase(Locale.ROOT);
        JSONArray list = new JSONArray();
        JSONArray students = data.getJSONArray("Students");
        for (int i = 0; i < students.length(); i++) {
            JSONObject s = students.getJSONObject(i);
            if (!fullName(s).toLowerCase(Locale.ROOT).contains(word) && !s.getString("RegNumber").toLowerCase(Locale.ROOT).contains(word))
                continue;
            list.put(new JSONObject().put("RegNumber", s.getString("RegNumber")).put("PIN", s.getString("PIN"))
                    .put("TheNames", fullName(s)).put("PhoneNo", s.getString("PhoneNo")).put("CosName", s.getString("CosName")));
        }
        return list.length() == 0 ? "No record found!" : new JSONObject().put("TheList", list).toString();
    }

    private String resetDevice(String reg) throws JSONException {
        JSONObject s = student(reg);
        if (s == null) return "Cannot reset the device ID: no student " + reg + "!";
        s.put("DeviceID", "");
        return "The device ID of " + reg + " has been reset!";
    }

    private String resetPassword(String reg) throws JSONException {
        JSONObject s = student(reg);
        if (s == null) return "Cannot reset the password: no student " + reg + "!";
        String pin;
        do pin = String.valueOf(1000 + random.nextInt(9000)); while (pin.equals(s.getString("PIN")));
        s.put("PIN", pin);
        return "The password of " + reg + " has been reset to " + pin + "!";
    }

    /** Carousel.zip holds the carousel images; <RegNumber>.zip the images of that user's questions. */
    private byte[] dataZip(String name) throws IOException, JSONException {
        Set<String> files = new LinkedHashSet<>();
        if (name.equals("Carousel")) {
            JSONArray names = data.getJSONArray("Carousel");
            for (int i = 0; i < names.length(); i++) files.add(names.getString(i));
        } else {
            JSONObject admin = data.getJSONObject("Admin");
            JSONObject person = name.equals(admin.getString("RegNumber")) ? admin : student(name);
            if (person == null) return null;
            files.add("dummy.png"); // the app's sign that the archive was unpacked
            for (JSONObject q : questionsOf(person.getString("Category"), null))
                if (!q.optString("Image", "").isEmpty()) files.add(q.getString("Image"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String file : files) {
                byte[] content = image(file);
                if (content == null) continue;
                zip.putNextEntry(new ZipEntry(file));
                zip.write(content);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The bytes of a file in images/, or null when there is none by that plain name. */
    private byte[] image(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*")) return null;
        File file = new File(images, name);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private JSONObject student(String reg) throws JSONException {
        JSONArray students = data.getJSONArray("Students");
        for (int i = 0; i < students.length(); i++)
            if (students.getJSONObject(i).getString("RegNumber").equals(reg)) return students.getJSONObject(i);
        return null;
    }

    private static String fullName(JSONObject s) throws JSONException {
        return (s.getString("Surname") + " " + s.getString("OtherNames")).trim();
    }

    private static JSONArray one(JSONObject o) {
        return new JSONArray().put(o);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}

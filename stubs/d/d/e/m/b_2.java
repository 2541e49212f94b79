// Stand-in for the push messaging library's received message the app reads as d.d.e.m.b_2:
// g() the notification part (fields a title, b body) or null, f() the data map.
package d.d.e.m;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private final Notice notice;
    private final Map<String, String> data;

    /** A message with a notification part when title or body is given, and the data pairs. */
    public b_2(String title, String body, Map<String, String> data) {
        this.notice = (title == null && body == null) ? null : new Notice(title, body);
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    public Notice g() {
        return notice;
    }

    public Map<String, String> f() {
        return data;
    }

    /** The notification part of a message. */
    public static class Notice {
        public final String a;
        public final String b;

        public Notice(String title, String body) {
            this.a = title;
            this.b = body;
        }
    }
}

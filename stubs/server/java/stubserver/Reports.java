package stubserver;

import com.google.gson.*;
import java.io.ByteArrayOutputStream;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.*;
import static stubserver.State.*;

/** Part of the tracking-server stand-in (see StubServer): trips and parkings from stored messages, report tables (template "table": "trips" | "parkings") and their PDF export. */
public class Reports {
    static final java.util.logging.Logger PDFBOX_LOG = java.util.logging.Logger.getLogger("org.apache.pdfbox");
    static { PDFBOX_LOG.setLevel(java.util.logging.Level.SEVERE); }

    public record Span(State.Msg from, State.Msg to, boolean moving, double meters, int maxSpeed) {
        long seconds() { return to.t() - from.t(); }
        int avgSpeed() { return seconds() > 0 ? (int) Math.round(meters / seconds() * 3.6) : 0; }
    }

    /** Splits messages into parkings and trips; a trip runs from the last stop before moving to the first stop after. */
    static List<Span> spans(List<State.Msg> ms) {
        List<Span> out = new ArrayList<>();
        int n = ms.size(), i = 0, stop = 0;
        while (i < n) {
            // A trip is cut here only by speed in the stored messages. Any message with speed
            // above zero counts as moving, and there is no minimum duration, distance or ignition
            // check.
            if (ms.get(i).s() == 0) { i++; continue; }
            int a = Math.max(i - 1, 0), b = i;
            while (b < n && ms.get(b).s() > 0) b++;
            int end = Math.min(b, n - 1);
            if (a > stop) out.add(span(ms, stop, a, false));
            out.add(span(ms, a, end, true));
            stop = end; i = b;
        }
        if (n - 1 > stop) out.add(span(ms, stop, n - 1, false));
        return out;
    }

    static Span span(List<State.Msg> ms, int a, int b, boolean moving) {
        double m = 0; int max = 0;
        for (int k = a + 1; k <= b; k++) { m += dist(ms.get(k - 1).y(), ms.get(k - 1).x(), ms.get(k).y(), ms.get(k).x()); max = Math.max(max, ms.get(k).s()); }
        return new Span(ms.get(a), ms.get(b), moving, m, max);
    }

    static String dur(long s) { return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60); }

    static String time(long t, int tz) { return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.ofEpochSecond(t, 0, ZoneOffset.ofTotalSeconds(tz))); }

    static JsonArray row(Object... cells) { JsonArray a = new JsonArray(); for (Object c : cells) a.add(String.valueOf(c)); return a; }

    /** {"tables":[{name,label,rows,columns,header,total}], "stats":[[k,v]], "data":[[row…] per table]} */
    static JsonObject compute(State st, JsonObject tpl, String objName, List<Long> unitIds, long from, long to, int tz) {
        boolean trips = str(tpl, "table").equals("trips"), many = unitIds.size() > 1;
        JsonArray rows = new JsonArray();
        long totalSec = 0; double totalM = 0; int max = 0;
        for (long u : unitIds) for (Span s : spans(st.between(u, from, to))) {
            if (s.moving() != trips) continue;
            totalSec += s.seconds(); totalM += s.meters(); max = Math.max(max, s.maxSpeed());
            List<Object> c = new ArrayList<>();
            if (many) c.add(str(st.units.get(u), "nm"));
            c.addAll(List.of(time(s.from().t(), tz), time(s.to().t(), tz), dur(s.seconds())));
            if (trips) c.addAll(List.of(String.format(Locale.US, "%.2f km", s.meters() / 1000), s.avgSpeed() + " km/h", s.maxSpeed() + " km/h",
                    st.address(s.from().y(), s.from().x()), st.address(s.to().y(), s.to().x())));
            else c.add(st.address(s.from().y(), s.from().x()));
            rows.add(row(c.toArray()));
        }
        List<Object> h = new ArrayList<>(), tot = new ArrayList<>();
        if (many) { h.add("Unit"); tot.add(""); }
        h.addAll(List.of("Beginning", "End", "Duration"));
        tot.addAll(List.of("Total", "", dur(totalSec)));
        if (trips) {
            h.addAll(List.of("Mileage", "Avg speed", "Max speed", "Initial location", "Final location"));
            tot.addAll(List.of(String.format(Locale.US, "%.2f km", totalM / 1000), (totalSec > 0 ? Math.round(totalM / totalSec * 3.6) : 0) + " km/h", max + " km/h", "", ""));
        } else { h.add("Location"); tot.add(""); }
        JsonArray tables = new JsonArray(), data = new JsonArray();
        if (rows.size() > 0) {
            tables.add(obj("name", trips ? "unit_trips" : "unit_stays", "label", str(tpl, "n"), "rows", rows.size(), "columns", h.size(),
                    "level", 0, "header", row(h.toArray()), "total", row(tot.toArray())));
            data.add(rows);
        }
        return obj("tables", tables, "attachments", new JsonArray(), "data", data, "stats", arr(row("Report", str(tpl, "n")),
                row("Object", objName), row("Interval beginning", time(from, tz)), row("Interval end", time(to, tz))));
    }

    /**
     * Every character outside printable ASCII, such as a Cyrillic unit name or address, is printed
     * in the PDF as '?'.
     */
    static String safe(String s) { return s.replaceAll("[^\\x20-\\x7E]", "?"); }

    /** A4 portrait PDF: stats, then each table's header, rows and total; long tables continue on new pages. */
    static byte[] pdf(JsonObject res) throws java.io.IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDFont font = PDType1Font.HELVETICA, bold = PDType1Font.HELVETICA_BOLD;
            List<Object[]> lines = new ArrayList<>();
            for (JsonElement s : res.getAsJsonArray("stats")) lines.add(new Object[]{bold, 10f, new float[]{150}, s.getAsJsonArray()});
            JsonArray tables = res.getAsJsonArray("tables"), data = res.getAsJsonArray("data");
            for (int i = 0; i < tables.size(); i++) {
                JsonObject t = tables.get(i).getAsJsonObject();
                int n = t.get("columns").getAsInt();
                float[] w = new float[n];
                float sum = 0;
                for (int c = 0; c < n; c++) {
                    w[c] = 0;
                    for (JsonElement r : data.get(i).getAsJsonArray()) w[c] = Math.max(w[c], font.getStringWidth(safe(r.getAsJsonArray().get(c).getAsString())) / 1000 * 6.5f + 6);
                    w[c] = Math.max(w[c], bold.getStringWidth(safe(t.getAsJsonArray("header").get(c).getAsString())) / 1000 * 6.5f + 6);
                    sum += w[c];
                }
                for (int c = 0; c < n; c++) w[c] *= Math.min(1, 515 / sum);
                lines.add(new Object[]{bold, 11f, new float[0], row(str(t, "label"))});
                lines.add(new Object[]{bold, 6.5f, w, t.getAsJsonArray("header")});
                for (JsonElement r : data.get(i).getAsJsonArray()) lines.add(new Object[]{font, 6.5f, w, r.getAsJsonArray()});
                lines.add(new Object[]{bold, 6.5f, w, t.getAsJsonArray("total")});
            }
            PDPageContentStream cs = null;
            float y = 0;
            for (Object[] l : lines) {
                float size = (Float) l[1];
                if (cs == null || y < 40) {
                    if (cs != null) cs.close();
                    PDPage page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    y = 800;
                }
                JsonArray cells = (JsonArray) l[3];
                float[] w = (float[]) l[2];
                float x = 40;
                for (int c = 0; c < cells.size(); c++) {
                    String s = safe(cells.get(c).getAsString());
                    float max = c < w.length ? w[c] - 3 : 500;
                    while (s.length() > 1 && ((PDFont) l[0]).getStringWidth(s) / 1000 * size > max) s = s.substring(0, s.length() - 1);
                    cs.beginText(); cs.setFont((PDFont) l[0], size); cs.newLineAtOffset(x, y); cs.showText(s); cs.endText();
                    x += c < w.length ? w[c] : 0;
                }
                y -= size + 5;
            }
            if (cs != null) cs.close();
            doc.save(out);
            return out.toByteArray();
        }
    }
}

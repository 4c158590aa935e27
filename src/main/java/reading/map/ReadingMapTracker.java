package reading.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lc.IssueReadingMap;
import readingstats.ReadingMapEntry;
import readingstats.ReadingMapSession;

/**
 * The page reader's reading session: each stretch between start() and commit() is timed as one
 * entry that carries the issue's page map (data), the part of each page that was on screen.
 */
public class ReadingMapTracker extends ReadingSession {

    /**
     * The page map of the stretch being timed (an IssueReadingMap); the reader fills in its pages
     * before start().
     */
    public Object data;

    public ReadingMapTracker(ReadingMapSession session, ReadingMapReporter reporter) {
        super(session, reporter);
    }

    /**
     * Starts timing a stretch of the current page map. Without a map nothing is timed.
     */
    public void start() {
        closeEntry();
        entry = data instanceof IssueReadingMap ? new PageMapEntry((IssueReadingMap) data) : null;
        startTimer();
    }

    /**
     * Ends the stretch being timed; it is kept when it lasted a second or more.
     */
    public void commit() {
        closeEntry();
    }

    public void pause() {
        pauseTimer();
    }

    public void resume() {
        resumeTimer();
    }

    /**
     * Clears a pause (the article menu that paused the reader has closed): the time since pause()
     * counts as paused and timing goes on.
     */
    public void clear() {
        resumeTimer();
    }

    /**
     * Ends the stretch and reports what the session holds.
     */
    public void close() {
        flush();
    }

    /**
     * An entry of the page map: the times of ReadingMapEntry, the issue and the seen part of each
     * page, as fractions of the page.
     */
    public static class PageMapEntry extends ReadingMapEntry {
        public final IssueReadingMap map;

        public PageMapEntry(IssueReadingMap map) {
            this.map = map;
        }

        @Override
        public JsonElement toJson() {
            JsonObject json = super.toJson().getAsJsonObject();
            json.addProperty("issueId", map.issueId);
            JsonArray pages = new JsonArray();
            for (IssueReadingMap.Entry page : map.entries) {
                JsonObject item = new JsonObject();
                item.addProperty("page", page.page);
                item.addProperty("left", page.left);
                item.addProperty("top", page.top);
                item.addProperty("right", page.right);
                item.addProperty("bottom", page.bottom);
                pages.add(item);
            }
            json.add("pages", pages);
            return json;
        }
    }
}

/*
 * Times one reading entry at a time and collects finished entries into a session that goes out
 * through ReadingMapReporter. Callers set entry, call startTimer, wrap pauses in pauseTimer and
 * resumeTimer, and call closeEntry or flush to finish. closeEntry sends a batch every 30 kept
 * entries, and flush sends whatever remains.
 */
package reading.map;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import readingstats.ReadingMapEntry;
import readingstats.ReadingMapSession;

public class ReadingSession {
    public final ReadingMapReporter reporter;
    public ReadingMapEntry entry;
    public ReadingMapSession session;
    public long startMillis;
    public long pauseStart;
    public long pausedMillis;

    public ReadingSession(ReadingMapSession session, ReadingMapReporter reporter) {
        this.session = session;
        this.reporter = reporter;
        startMillis = System.currentTimeMillis();
    }

    public void flush() {
        closeEntry();
        if (!session.entries.isEmpty()) {
            reporter.report(session);
        }
    }

    public final void closeEntry() {
        if (entry != null) {
            // Example: an entry started at 10,000 ms and closed at 15,000 ms with 2,000 ms paused
            // gets a duration of 5,000 and an active duration of 3,000. A pause still open at this
            // point is not subtracted.
            long totalDuration = Math.max(System.currentTimeMillis() - startMillis, 0);
            entry.setStartTime(startMillis);
            SimpleDateFormat startDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            startDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            entry.startDate = startDateFormat.format(startMillis);
            entry.setDuration(totalDuration);
            entry.setActiveDuration(totalDuration - pausedMillis);
            // Entries shorter than one second are not recorded
            if (entry.duration >= 1000L) {
                session.entries.add(entry);
            }
            // Once 30 entries are kept they are reported and the list is emptied, so a flush right
            // after sends nothing until new entries arrive.
            if (session.entries.size() >= 30) {
                reporter.report(session.clone());
                session.entries.clear();
            }
            // startMillis is not reset here, so startTimer must be called before the next entry;
            // otherwise that entry's duration runs from the previous start.
            entry = null;
            pauseStart = 0;
            pausedMillis = 0;
        }
    }

    public void pauseTimer() {
        pauseStart = System.currentTimeMillis();
    }

    public void startTimer() {
        startMillis = System.currentTimeMillis();
    }

    public void resumeTimer() {
        if (pauseStart > 0) {
            pausedMillis += Math.max(System.currentTimeMillis() - pauseStart, 0);
            pauseStart = 0;
        }
    }
}

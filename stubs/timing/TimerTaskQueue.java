// Stand-in for Firebase Performance's CPU gauge collector (renamed): reads the process's CPU times from /proc and queues the readings.
package timing;

import android.system.Os;
import android.system.OsConstants;

import com.google.firebase.perf.util.Timer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

import readings.TimerEntry;

public final class TimerTaskQueue {
    public final ConcurrentLinkedQueue<TimerEntry> entries = new ConcurrentLinkedQueue<>();

    /** The CPU reading at the timer's moment; null when /proc cannot be read. */
    public TimerEntry readEntry(Timer timer) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/stat"))) {
            String line = reader.readLine();
            if (line == null) return null;
            // The fields after the command name (which is in parentheses and may hold spaces) start
            // at field 3, so utime (field 14) and stime (field 15) are the 12th and 13th of them.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            long ticksPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK);
            if (fields.length < 13 || ticksPerSecond <= 0) return null;
            long userTicks = Long.parseLong(fields[11]);
            long systemTicks = Long.parseLong(fields[12]);
            return new TimerEntry(timer.wallClockMicros, userTicks * 1_000_000L / ticksPerSecond, systemTicks * 1_000_000L / ticksPerSecond);
        } catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }
}

/*
 * Analytics event for reading one piece of content: a context string, the content length, a sample
 * flag and a list of ReadingFrames, each holding a timestamp, a duration and ReadingFragments.
 * toJson nests the frames and fragments into one JSON object and writes absent fragment offsets as
 * 0. The duration and timestamp setters push one value into every frame, so all frames share the
 * same timing after those calls.
 */
package reading.events;

import analytics.Event;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;

public final class ContentReadEvent extends Event {
    public final String context;
    public final long contentLength;
    public final boolean isSample;
    public final List<ReadingFrame> frames;

    public ContentReadEvent(String context, long contentLength, boolean isSample, List<ReadingFrame> frames) {
        this.context = context;
        this.contentLength = contentLength;
        this.isSample = isSample;
        this.frames = frames;
    }

    @Override
    public boolean hasValidFrameCount() {
        // Accepts exactly one or two frames; an empty list, or three or more frames, fails.
        return frames.size() == 2 || frames.size() == 1;
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("context", context);
        json.addProperty("contentLength", Long.valueOf(contentLength));
        json.addProperty("isSample", Boolean.valueOf(isSample));
        JsonArray framesJson = new JsonArray();
        // Frames and fragments are written in list order, so the JSON keeps the order of the
        // lists.
        for (ReadingFrame frame : frames) {
            JsonObject frameJson = new JsonObject();
            frameJson.addProperty("timestamp", Long.valueOf(frame.timestamp));
            frameJson.addProperty("duration", Long.valueOf(frame.duration));
            JsonArray fragmentsJson = new JsonArray();
            for (ReadingFragment fragment : frame.fragments) {
                JsonObject fragmentJson = new JsonObject();
                fragmentJson.addProperty("filename", fragment.filename);
                // missing offsets are reported as 0
                Integer fragmentStartOffset = fragment.fragmentStartOffset;
                // As a result, a 0 in the output cannot be told apart from an absent offset.
                fragmentJson.addProperty("fragmentStartOffset",
                        Integer.valueOf(fragmentStartOffset == null ? 0 : fragmentStartOffset.intValue()));
                Integer fragmentEndOffset = fragment.fragmentEndOffset;
                fragmentJson.addProperty("fragmentEndOffset",
                        Integer.valueOf(fragmentEndOffset == null ? 0 : fragmentEndOffset.intValue()));
                Integer absoluteStartOffset = fragment.absoluteStartOffset;
                fragmentJson.addProperty("absoluteStartOffset",
                        Integer.valueOf(absoluteStartOffset == null ? 0 : absoluteStartOffset.intValue()));
                Integer absoluteEndOffset = fragment.absoluteEndOffset;
                fragmentJson.addProperty("absoluteEndOffset",
                        Integer.valueOf(absoluteEndOffset == null ? 0 : absoluteEndOffset.intValue()));
                fragmentsJson.add(fragmentJson);
            }
            frameJson.add("fragments", fragmentsJson);
            framesJson.add(frameJson);
        }
        json.add("frames", framesJson);
        return json;
    }

    @Override
    public void setDuration(long duration) {
        // duration is the field inherited from Event; each frame also gets the same value.
        this.duration = duration;
        for (ReadingFrame block : frames) {
            block.duration = duration;
        }
    }

    @Override
    public void setTimestamp(long timestamp) {
        // Only the frames are stamped; no event-level timestamp is set here.
        for (ReadingFrame block : frames) {
            block.timestamp = timestamp;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContentReadEvent)) {
            return false;
        }
        ContentReadEvent other = (ContentReadEvent) o;
        if (!Objects.equals(context, other.context)) {
            return false;
        }
        if (contentLength != other.contentLength) {
            return false;
        }
        if (isSample != other.isSample) {
            return false;
        }
        // ReadingFrame does not override equals, so two events compare equal only when their lists
        // hold the very same frame objects.
        if (!Objects.equals(frames, other.frames)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The xor of the high and low words folds the long into an int. Worked example: with
        // context hash c, contentLength 5 and isSample true, 5 ^ (5 >>> 32) is 5, so the result is
        // ((c*31 + 5)*31 + 1)*31 plus the frames hash, wrapping on overflow.
        int result = context.hashCode() * 31;
        int sampleHash = isSample ? 1 : 0;
        result = ((result + (int) (contentLength ^ contentLength >>> 32)) * 31 + sampleHash) * 31;
        return frames.hashCode() + result;
    }

    @Override
    public String toString() {
        return new StringBuilder("ContentReadEventFrame(context=").append(context)
                .append(", contentLength=").append(contentLength).append(", isSample=").append(isSample)
                .append(", frames=").append(frames).append(')').toString();
    }
}

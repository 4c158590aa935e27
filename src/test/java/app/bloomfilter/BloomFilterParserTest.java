/*
 * Checks that a Base64 bloom filter body goes through BloomFilterParser into the repository. A
 * body too short for its own bit count, or one that is not Base64 at all, must leave the kept
 * filter as it was.
 */
package app.bloomfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Base64;

import java.nio.ByteBuffer;

import app.bloom.BloomFilter;
import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BloomFilterParserTest {

    private static String body(int hashCount, int bitCount, byte... bits) {
        // ByteBuffer writes big-endian, so the body is four bytes of hash count, four of bit
        // count, then the bit bytes; body(3, 16, 0x81, 0x40) is ten bytes.
        ByteBuffer buffer = ByteBuffer.allocate(8 + bits.length).putInt(hashCount).putInt(bitCount).put(bits);
        return Base64.encodeToString(buffer.array(), Base64.DEFAULT);
    }

    /** The "bf" element's text goes through the parser into the repository, as the loader wires it. */
    private static void receive(BloomFilterRepository repository, String text) {
        Observable.create(emitter -> {
            new BloomFilterParser(repository, emitter).end(text);
            emitter.onComplete();
        }).subscribe(new BloomFilterLoader(repository, 1));
    }

    @Test
    public void aReceivedFilterIsKeptAndABadOneLeavesIt() {
        BloomFilterRepository repository = new BloomFilterRepository();
        receive(repository, body(3, 16, (byte) 0x81, (byte) 0x40));
        BloomFilter filter = repository.filter;
        assertEquals(3, filter.hashCount);
        assertEquals(16L, filter.bitCount);
        assertEquals((byte) 0x40, filter.bits[1]);

        // 64 bits are claimed but only 8 are sent.
        receive(repository, body(3, 64, (byte) 0xFF));   // fewer bits than it counts
        receive(repository, "not base64 !");
        assertSame(filter, repository.filter);
    }
}

// Stand-in for the data transport runtime's encoded payload (renamed): its encoding in a, its bytes in b.
package q4;

public final class m_2 {
    public final n4.b_2 a;
    public final byte[] b;

    public m_2(n4.b_2 encoding, byte[] bytes) {
        this.a = encoding;
        this.b = bytes;
    }
}

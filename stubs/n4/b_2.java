// Stand-in for the data transport runtime's payload encoding (Encoding by its shape; renamed): its name in a.
package n4;

public final class b_2 {
    public final String a;

    public b_2(String name) {
        this.a = name;
    }
}

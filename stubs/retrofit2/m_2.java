// Stand-in for a Retrofit-internal type (renamed): the kind-19 holder keeps one and calls nothing on it.
package retrofit2;

public final class m_2 {
}

package jc;

/** A page tracker under the name a renaming tool gave it: c(page) counts a view of that page. */
public interface b_2 {
    void c(String page);
}

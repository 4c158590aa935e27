// Stand-in for the crash reporter's file store (renamed): a(name) is a file of that name in its folder.
package g9;

import java.io.File;

public final class c_2 {
    public final File root;

    public c_2(File root) {
        this.root = root;
    }

    public File a(String name) {
        return new File(root, name);
    }
}

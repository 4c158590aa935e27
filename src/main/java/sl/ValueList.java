package sl;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts of a repeated config element, in the order they were read.
 */
public final class ValueList {

    public final List<String> values = new ArrayList<>();
}

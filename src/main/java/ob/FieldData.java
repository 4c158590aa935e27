package ob;

/**
 * A filled-in billing form field: the text that goes into the billing request for it.
 */
public final class FieldData {

    public String xmlEntryValue;
}

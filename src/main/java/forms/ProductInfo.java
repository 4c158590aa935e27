package forms;

import org.w3c.dom.Element;

/**
 * One field of the registration or billing form, as configured in the registration config XML:
 * the key of the matching element in the account XML, and the value entered for it.
 */
public class ProductInfo {
    public final String key;
    public String text;

    public ProductInfo(Element element) {
        this.key = element.getAttribute("key");
    }
}

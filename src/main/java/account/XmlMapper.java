/*
 * Converts one parsed XML node into a value of type T.
 */
package account;

import xml.XmlNode;

public interface XmlMapper<T> {

    T map(XmlNode xmlElement);

}

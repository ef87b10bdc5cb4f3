/*
 * Helpers for DOM nodes: matching an element by optional namespace and case-insensitive name, and
 * reading a node's direct text content.
 */
package de.zalriza.android.tr064.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlNodes {

    public static boolean matchesElement(Node node, String namespace, String name) {
        if (StringUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Argument name must not be empty or null");
        }
        if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        // An empty or null namespace matches any namespace; otherwise the node's namespace URI
        // must equal it exactly.
        if (! (StringUtils.isEmpty(namespace) || namespace.equals(node.getNamespaceURI()))) {
            return false;
        }

        // getLocalName is null on nodes from a parser that is not namespace aware, so the full
        // node name, which may include a prefix, is used instead.
        String localName = node.getLocalName();
        return name.equalsIgnoreCase(StringUtils.isEmpty(localName) ? node.getNodeName() : localName);
    }

    /**
     * Returns the value of the first direct TEXT_NODE child, or an empty string for a null node or
     * none. CDATA sections and the text of nested elements are not read.
     */
    public static String getNodeText(Node node) {
        if (node != null) {
            NodeList nodeList = node.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node child = nodeList.item(i);
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }


}

/*
 * Builds a flat XML fragment by appending elements to one shared buffer; each element method
 * returns the builder so calls chain, and toString returns the text so far.
 */
package de.zalriza.android.tr064.soap;

import de.zalriza.android.tr064.util.StringUtils;
import de.zalriza.android.tr064.util.XmlUtils;

public class XmlBuilder
{
    private StringBuilder buffer = new StringBuilder();

    @Override
    public String toString()
    {
        return buffer.toString();
    }

    public XmlBuilder element(final String tagName, final String text)
    {
        buffer.append("<").append(tagName).append(">");
        // Null or empty text yields an empty element such as <a></a>; text is appended unescaped,
        // so raw values go through escapedElement.
        if (!StringUtils.isEmpty(text))
        {
            buffer.append(text);
        }
        buffer.append("</").append(tagName).append(">");

        return this;
    }

    public XmlBuilder escapedElement(final String tagName, final String text)
    {
        return this.element(tagName, XmlUtils.escape(text));
    }

    public XmlBuilder intElement(final String tagName, final int value)
    {
        return this.element(tagName, Integer.toString(value));
    }

    public XmlBuilder boolElement(final String tagName, final boolean value)
    {
        // Written as the digits 1 or 0, which SoapRequest.getBoolean reads back.
        return this.element(tagName, value ? "1" : "0");
    }
}

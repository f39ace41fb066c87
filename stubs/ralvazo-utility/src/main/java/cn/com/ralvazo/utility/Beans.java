package cn.com.ralvazo.utility;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * Stand-in for the maker's cn.com.ralvazo.utility.Beans: the XML and string helpers that the
 * user-center code calls.
 */
public class Beans {

    public static final XmlUtil xmlUtil = new XmlUtil();
    public static final StrUtil strUtil = new StrUtil();

    public static class XmlUtil {

        /**
         * The text of the element at the XPath, e.g. "/root".
         */
        public Object xmlToObject(byte[] xml, String path) throws Exception {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml));
            return XPathFactory.newInstance().newXPath().evaluate(path, doc);
        }

        /**
         * A &lt;root&gt; element holding the data's text, as UTF-8 bytes.
         */
        public byte[] toXml(Object data) {
            String text = String.valueOf(data).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + text + "</root>").getBytes(StandardCharsets.UTF_8);
        }
    }

    public static class StrUtil {

        public boolean isEmpty(String str) {
            return str == null || str.isEmpty();
        }
    }
}

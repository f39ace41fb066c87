package cn.com.ralvazo.ucenter.client.common;

import java.io.StringReader;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the server's XML replies.
 */
public class XMLHelper {
	private final static Logger log = Logger.getLogger(XMLHelper.class);

	/**
	 * The values of the &lt;item&gt; elements under &lt;root&gt;, in order; empty when the text is
	 * not such XML.
	 */
	public static LinkedList<String> uc_unserialize(String $xml) {
		LinkedList<String> $list = new LinkedList<String>();
		try {
			Element $root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader($xml))).getDocumentElement();
			NodeList $items = $root.getChildNodes();
			for (int i = 0; i < $items.getLength(); i++) {
				Node $item = $items.item(i);
				if ($item.getNodeType() == Node.ELEMENT_NODE && "item".equals($item.getNodeName())) {
					$list.add($item.getTextContent());
				}
			}
		} catch (Exception e) {
			log.error("not a UCenter XML reply: " + $xml, e);
		}
		return $list;
	}
}

/*
 * Loads a net from an XML file into five lists, one per record kind (Group, Node, Edge, Conceptor,
 * Edge1 under a Net root), and writes those lists back in the same shape. Each record keeps every
 * XML attribute as a string map. getXMLData fills the lists, callers read or replace them through
 * the getters and update methods, and saveResult serializes whatever the lists hold at that
 * moment. Both reading and saving take their file name as an argument; the stored input and output
 * names are only handed back by getIn and getOut.
 */
package org.zallero.services.service4;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Хранилище сети: чтение из XML и запись результата в XML.
 * Корень Net, под ним элементы Group, Node, Edge, Conceptor, Edge1; атрибуты элемента - attribute записи.
 */
class Depository {
    private String inFN;
    private String outFN;
    /**
     * The lists start empty and only grow on reading; the getters hand out these same list
     * objects, so an edit made through them shows up in saveResult.
     */
    private ArrayList<DNode> arrNodes = new ArrayList<>();
    private ArrayList<DEdge> arrEdges = new ArrayList<>();
    private ArrayList<DGroup> arrGroups = new ArrayList<>();
    private ArrayList<DConceptor> arrConceptors = new ArrayList<>();
    private ArrayList<DEdgesForNewConceptors> arrEdgesForNewConceptors = new ArrayList<>();

    Depository(String inFN, String outFN) {
        this.inFN = inFN;
        this.outFN = outFN;
    }

    String getIn() {
        return inFN;
    }

    String getOut() {
        return outFN;
    }

    /**
     * Читаем сеть из файла; при ошибке списки остаются пустыми
     * @param fileName - входной файл
     */
    void getXMLData(String fileName) {
        NodeList list;
        try {
            list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(fileName)).getDocumentElement().getChildNodes();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            // On a parse or I/O failure the trace is printed and nothing is added, so the lists
            // keep what they held before, which is nothing for a fresh instance.
            return;
        }
        // Only direct children of the root are scanned, and records are appended, so reading a
        // second file into the same instance adds to what it already holds.
        for (int i = 0; i < list.getLength(); i++) {
            // Whitespace between elements comes through as text children and is skipped here.
            if (list.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
            Element lElement = (Element) list.item(i);
            // Unknown tags fall to default and are dropped, so saveResult never writes them back.
            switch (lElement.getTagName()) {
                case "Group":
                    DGroup lGroup = new DGroup();
                    readAttributes(lElement, lGroup.attribute);
                    arrGroups.add(lGroup);
                    break;
                case "Node":
                    DNode lNode = new DNode();
                    readAttributes(lElement, lNode.attribute);
                    lNode.name = lNode.attribute.get("nodeName");
                    // getAttribute returns an empty string for an absent attribute, so only a
                    // non-empty nclass marks the node as a class (2); otherwise nodeType stays -1.
                    if (!lElement.getAttribute("nclass").isEmpty()) lNode.nodeType = 2;
                    arrNodes.add(lNode);
                    break;
                case "Edge":
                    DEdge lEdge = new DEdge();
                    readAttributes(lElement, lEdge.attribute);
                    arrEdges.add(lEdge);
                    break;
                case "Conceptor":
                    DConceptor lConceptor = new DConceptor();
                    readAttributes(lElement, lConceptor.attribute);
                    arrConceptors.add(lConceptor);
                    break;
                case "Edge1":
                    DEdgesForNewConceptors lEdge1 = new DEdgesForNewConceptors();
                    readAttributes(lElement, lEdge1.attribute);
                    arrEdgesForNewConceptors.add(lEdge1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies every attribute of the element into the map under its own name; a key already in the
     * map is overwritten.
     */
    private static void readAttributes(Element pElement, Map<String, String> pAttribute) {
        NamedNodeMap lAttributes = pElement.getAttributes();
        for (int i = 0; i < lAttributes.getLength(); i++)
            pAttribute.put(lAttributes.item(i).getNodeName(), lAttributes.item(i).getNodeValue());
    }

    /**
     * Сохраняем сеть в файл в том же формате
     * @param fileName - выходной файл
     */
    void saveResult(String fileName) {
        // The stream is opened before the document is built, so the output file is created or
        // truncated even when building or transforming fails later; try-with-resources closes it
        // in every case.
        try (OutputStream lOut = new FileOutputStream(fileName)) {
            Document lDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element lRoot = lDoc.createElement("Net");
            lDoc.appendChild(lRoot);
            // Elements are written grouped by kind in this fixed order, not in the order they were
            // read, and within each kind in list order.
            for (DGroup lGroup : arrGroups) writeElement(lRoot, "Group", lGroup.attribute);
            // Only the attribute maps are written: a node's name field, type, level and sets reach
            // the file only if the caller has also put them into attribute.
            for (DNode lNode : arrNodes) writeElement(lRoot, "Node", lNode.attribute);
            for (DEdge lEdge : arrEdges) writeElement(lRoot, "Edge", lEdge.attribute);
            for (DConceptor lConceptor : arrConceptors) writeElement(lRoot, "Conceptor", lConceptor.attribute);
            for (DEdgesForNewConceptors lEdge1 : arrEdgesForNewConceptors) writeElement(lRoot, "Edge1", lEdge1.attribute);
            Transformer lTransformer = TransformerFactory.newInstance().newTransformer();
            lTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            lTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
            lTransformer.transform(new DOMSource(lDoc), new StreamResult(lOut));
        } catch (ParserConfigurationException | TransformerException | IOException e) {
            e.printStackTrace();
        }
    }

    private static void writeElement(Element pRoot, String pTag, Map<String, String> pAttribute) {
        Element lElement = pRoot.getOwnerDocument().createElement(pTag);
        for (Map.Entry<String, String> lEntry : pAttribute.entrySet())
            lElement.setAttribute(lEntry.getKey(), lEntry.getValue());
        pRoot.appendChild(lElement);
    }

    ArrayList<DNode> getArrNodes() {
        return arrNodes;
    }

    ArrayList<DEdge> getArrEdges() {
        return arrEdges;
    }

    ArrayList<DGroup> getArrGroups() {
        return arrGroups;
    }

    ArrayList<DConceptor> getArrConceptors() {
        return arrConceptors;
    }

    ArrayList<DEdgesForNewConceptors> getArrEdgesForNewConceptors() {
        return arrEdgesForNewConceptors;
    }

    /**
     * Replaces the list itself rather than its content, so a list reference taken earlier from
     * getArrConceptors no longer reaches what saveResult writes.
     */
    void updateArrConceptors(ArrayList<DConceptor> pArrConceptors) {
        arrConceptors = pArrConceptors;
    }

    /**
     * Same replacement for the Edge1 records.
     */
    void updateArrEdgesForNewConceptors(ArrayList<DEdgesForNewConceptors> pArrEdgesForNewConceptors) {
        arrEdgesForNewConceptors = pArrEdgesForNewConceptors;
    }
}

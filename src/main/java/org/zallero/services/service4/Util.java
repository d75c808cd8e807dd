/*
 * Static helpers for the service: console statistics and checks over a Depository and a Net,
 * generators of unique edge and node names, and a layout pass that writes xPos and yPos attributes
 * onto nodes. The name generators read the shared static net and keep their counters between
 * calls. Node types are read as 0 receptor, 1 conceptor and 2 class, matching the printed labels.
 */
package org.zallero.services.service4;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Вспомогательный класс сервиса
 *
 */
public class Util {
    /*
    Управление TEST
     */
    final static Boolean ALLOWED_TESTING = false;

    /**
     * Имя файла
     */
    final static String FILE_NAME = "Service4";

    /**
     * In this class only createNameEdge and createNameNode read this field, so it must be assigned
     * before either is called.
     */
    static Net net;


    /**
     * Имя выходного файла
     * @return - имя файла
     */
    public static String getOutputFN () {
        return FILE_NAME + ".xml";
    }

    /**
     * Вывод на консоль
     * @param pDepository - двоичный файл
     * @param net - Сеть
     */
    static void getStatisticData4Net(Depository pDepository, Net net){
        System.out.println("getStatisticData4Net");
        System.out.println("Groups - reccount - " + pDepository.getArrGroups().size());
        System.out.println("NewConceptors (Edge1) - reccount - " + pDepository.getArrEdgesForNewConceptors().size());
        System.out.println("Conceptors - reccount - " + pDepository.getArrConceptors().size());
        System.out.println("Nodes - reccount - " + pDepository.getArrNodes().size());
            // total
        int lRec = 0;
        int lCon = 0;
        int lClass = 0;
        int lVer = 0;
        for (DNode lNode : net.getToNodeByName().values()) {
            if ( lNode.nodeType == 0 ) {
                lRec++;
            } else if (lNode.nodeType == 1) {
                lCon++;
            } else if (lNode.nodeType == 2) {
                lClass ++;
            } else {
                System.out.println("Unknown nodeType");
            }
            // Vertex counts nodes of any type but class that have neither conceptors nor upper
            // nodes.
            if(lNode.nodeType != 2){
                if ( lNode.conceptorSet.size() + lNode.upperNodeSet.size() == 0 ) {
                    lVer++;
                }
            }
        }
        System.out.println("      Receptors - " + lRec);
        System.out.println("      Conceptors - " + lCon);
        System.out.println("      Class - " + lClass);
        System.out.println("      Vertex  - " + lVer);

        System.out.println("Edges - reccount - " + pDepository.getArrEdges().size());
        int lOpp = 0;
        int lN1 = 0;
        int lN2 = 0;
        int lTot = 0;
        for (DEdge lEdge : net.getToEdgeByNames().values() ) {
            lTot++;
            String lName1 = lEdge.attribute.get("node1");
            String lName2 = lEdge.attribute.get("node2");
            // Edges are keyed as node1 + NUL + node2, so this looks up the reversed edge. Because
            // of the continue statements, each edge lands in at most one counter, checked in this
            // order. A reversed pair is counted twice, once from each side.
            if ( net.getToEdgeByNames().containsKey(lName2 + "\0" + lName1 ) ) {
                lOpp++;
                continue;
            }
            if ( !net.getToNodeByName().containsKey( lName1 ) ) {
                lN1++;
                continue;
            }
            if ( !net.getToNodeByName().containsKey( lName2 ) ) {
                lN2++;
            }
        }
        System.out.println("      Total edges - " + lTot);
        System.out.println("      Opposite direction - " + lOpp);
        System.out.println("      Not linked node1 - " + lN1);
        System.out.println("      Not linked node2 - " + lN2);

        System.out.print("LevelNodeSet:  ");
        for (int lLevel : net.getLevelNodeSet().levelNode.keySet()) {
            TreeSet<DNode> levelNodeList = net.getLevelNodeSet().levelNode.get(lLevel);
            System.out.print(lLevel + "("+ levelNodeList.size() +"); " );
        }
        System.out.println("");
    }

    /**
     * Сгенерировать имя для ребра
     * @return GUIDstring
     */
    static String createGuidEdge () {
        return UUID.randomUUID().toString().split("-")[4];
    }

    /**
     * Генерация уникального имени для ребра
     * @return - имя ребра
     */
    static String createNameEdge () {
        String result = "";
        // Scans every edge in net for each candidate. The counter only advances on a clash, so the
        // next call returns the same name until an edge with that name is in net's edge list. If
        // the counter has already reached 100000 on entry, the result is empty.
        while ( countNameEdge < 100000 ) {
            result = PREFIX_EDGE + countNameEdge;
            boolean isResult = true;
            for ( DEdge lEdge : net.getArrEdges() ) {
                if( lEdge.attribute.get("edgeName").equals(result)) {
                    countNameEdge++;
                    isResult = false;
                    break;
                }
            }
            if ( isResult ) {
                break;
            }
        }
        return result;
    }
    /**
     * Генерация уникального имени для узла
     * @return - имя узла
     */
    static String createNameNode () {
        String result = "";
        // Same scheme as createNameEdge, checked against the node name map, e.g. #Service4_0 and
        // then #Service4_1.
        while ( countNameNode < 100000 ) {
            result = PREFIX_NODE + countNameNode;
            if ( !net.getToNodeByName().containsKey(result) ) {
                break;
            }
            countNameNode++;
        }
        return result;
    }

    /**
     * Nodes get an underscore and edges a hyphen after the prefix, so the two counters never
     * produce the same string.
     */
    private static final String PREFIX_NODE = "#" + FILE_NAME + "_";
    private static final String PREFIX_EDGE = "#" + FILE_NAME + "-";
    static int countNameEdge = 0;
    static int countNameNode = 0;

    /**
     * Тестирование
     * true - у всех узлов с именем на "$" есть upper или conceptor
     * @param pDepository - двоичный файл
     * @return результат
     */
    static boolean test$Name(Depository pDepository){
        System.out.println("test$Name");
        // result turns false at the first $ node with neither upper nodes nor conceptors and stays
        // false, while the loop still prints every such node.
        boolean result = true;
        for (DNode lNode : pDepository.getArrNodes()) {
            if( lNode.name.startsWith("$") ) {
                if(result) {
                    result = lNode.upperNodeSet.size() != 0 || lNode.conceptorSet.size() != 0;
                }
                if(lNode.upperNodeSet.size() == 0 && lNode.conceptorSet.size() == 0){
                    System.out.println( lNode.name + " not have conceptorSet");
                }
            }
        }
        return result;
    }

    /**
     * Тестирование
     * Поиск ребер в противоположные стороны
     * @param pDepository  - двоичный файл
     * @param net - Сеть
     */
    static void searchOppositeDirectionEdge(Depository pDepository, Net net) {
        // Поиск ребер в противоположные стороны
        System.out.println("searchOppositeDirectionEdge");
        for (DNode lNode2 : pDepository.getArrNodes() ) {
            for ( DNode lNode1 : lNode2.downNodeSet) {
                if ( net.getToEdgeByNames().containsKey(lNode2.name + "\0" + lNode1.name) ) {
                    System.out.println( lNode1.name + " downNodeSet: -->  " + lNode2.name);
                }
            }
            for ( DNode lNode1 : lNode2.receptorSet) {
                if ( net.getToEdgeByNames().containsKey(lNode2.name + "\0" + lNode1.name) ) {
                    System.out.println( lNode1.name + " receptorSet: -->  " + lNode2.name);
                }
            }
        }
    }

    /**
     * Визуальное декорирование графа
     * @param pArrNodes - список узлов
     */
    static void visualDecoration(ArrayList<DNode> pArrNodes ) {
        // Depth-first state shared by all roots. receptors keeps receptor nodes in row order, so
        // its size is the next free row. processed keeps a node's first coordinates even when its
        // subtree is walked again from another parent. stackDeepLevel is the current path.
        class Layout {
            int step = 24;      // шаг
            int tmpIndex = 1;
            int xPosMax = 810;
            int xPosMin = step * 2;
            int yPosStart = step;
            TreeSet<DNode> receptors = new TreeSet<>();
            TreeSet<DNode> processed = new TreeSet<>();
            LinkedHashSet<DNode> stackDeepLevel = new LinkedHashSet<>();
            Boolean cycle = false;
            int placeBranch(DNode pVertex, int pDeepLevel) {
                // Once a cycle is seen this flag never clears, so every later call returns -1 at
                // once.
                if (cycle) {
                    stackDeepLevel.remove(pVertex);
                    return -1;
                }
                cycle = stackDeepLevel.contains(pVertex);
                if (cycle) {
                        cycle = false;
                        System.out.print("Cycle: " + pVertex.name + ";>");
                        // Prints the loop from the repeated node: with stack A, B, C and pVertex B
                        // the output is Cycle: B;>C;>B;. The flag ends true because pVertex is on
                        // the stack.
                        Iterator<DNode> itrDL = stackDeepLevel.iterator();
                        while (itrDL.hasNext()) {
                            DNode tmpVertex = itrDL.next();
                            if (cycle) {
                                System.out.print(tmpVertex.name + ";>");
                            } else {
                                cycle = tmpVertex.name.equals(pVertex.name);
                            }
                        }
                        System.out.println(pVertex.name + ";");
                    return -1;
                }
                stackDeepLevel.add(pVertex);
                int maxDeepLevel = pDeepLevel;
                int tmpDeepLevel = 0;
                int deltaYPos = step * receptors.size();
                int lStart = receptors.size();
                for (DNode lNode : pVertex.downNodeSet) {
                    // A receptor met for the first time gets the next row in the left column, e.g.
                    // the third one gets yPos 24*2+24 = 72 and xPos 48; later parents neither move
                    // it nor count it.
                    if (lNode.nodeType == 0) {
                        if (!receptors.contains(lNode) && !processed.contains(lNode)) {
                            lNode.attribute.put("yPos", "" + (step * receptors.size() + yPosStart));
                            lNode.attribute.put("xPos", "" + xPosMin);
                            receptors.add(lNode);
                            processed.add(lNode);
                        }
                        continue;
                    }
                    tmpDeepLevel = placeBranch(lNode, pDeepLevel + 1);
                    maxDeepLevel = maxDeepLevel > tmpDeepLevel ? maxDeepLevel : tmpDeepLevel;
                }
                // Centres the node on the rows its subtree added: with 2 rows before and 3 added,
                // deltaYPos = 24*2/2 + 48 = 72, giving yPos 96, the middle receptor. With none
                // added, the node sits half a row above the next free row.
                deltaYPos = step * (receptors.size() - lStart - 1) / 2 + deltaYPos;

                if(!processed.contains(pVertex)) {
                    pVertex.attribute.put("yPos", "" + (yPosStart + deltaYPos));
                    // With maxDeepLevel 2, a root gets 270*3+48 = 858 and a depth-2 node 270+48 =
                    // 318. maxDeepLevel is this subtree's own value, so nodes at one depth can
                    // land in different columns.
                    pVertex.attribute.put("xPos", "" + ((xPosMax / (maxDeepLevel + 1)) * (maxDeepLevel + 1- pDeepLevel) + xPosMin));
                    processed.add(pVertex);
                }
                stackDeepLevel.remove(pVertex);
                return maxDeepLevel;
            }
        }
        Layout lLayout = new Layout();
        Boolean cycle = false;
        for(DNode lNode : pArrNodes) {
            if (lNode.nodeType == 2) {
                if (!cycle) {
                    // Only class nodes start a branch. A cycle inside a branch leaves that call
                    // non-negative; the flag it sets makes the next class node's call return -1,
                    // which stops further roots.
                    cycle = lLayout.placeBranch(lNode, 0) < 0;
                }
            }
        }
    }
}

package org.zallero.services.service4;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Узел сети; узлы сравниваются по имени
 */
class DNode implements Comparable<DNode> {
    // Имя узла (атрибут nodeName)
    String name;
    Map<String, String> attribute = new HashMap<>();
    // 0 - рецептор, 1 - концептор, 2 - класс; меньше 0 - еще не определен
    int nodeType = -1;
    int nodeLevel;
    int nodeExcited;
    TreeSet<DNode> upperNodeSet = new TreeSet<>();
    TreeSet<DNode> downNodeSet = new TreeSet<>();
    TreeSet<DNode> receptorSet = new TreeSet<>();
    TreeSet<DNode> conceptorSet = new TreeSet<>();

    @Override
    public int compareTo(DNode o) {
        return name.compareTo(o.name);
    }
}

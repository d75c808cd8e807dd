package org.zallero.services.service4;

import java.util.HashMap;
import java.util.Map;

/**
 * Ребро сети: node1, node2, edgeName, guid, istwoway, group
 */
class DEdge {
    Map<String, String> attribute = new HashMap<>();
}

package org.zallero.services.service4;

import java.util.HashMap;
import java.util.Map;

/**
 * Запись Edge1: node1, node2
 */
class DEdgesForNewConceptors {
    Map<String, String> attribute = new HashMap<>();
}

package org.zallero.services.service4;

import java.util.HashMap;
import java.util.Map;

/**
 * Запись Conceptor: node1 - концептор, node2 - его рецептор
 */
class DConceptor {
    Map<String, String> attribute = new HashMap<>();
}

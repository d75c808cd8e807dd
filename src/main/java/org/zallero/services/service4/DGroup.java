package org.zallero.services.service4;

import java.util.HashMap;
import java.util.Map;

/**
 * Группа ребер: name, color
 */
class DGroup {
    Map<String, String> attribute = new HashMap<>();
}

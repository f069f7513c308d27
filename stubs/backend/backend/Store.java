/*
 * Part of the backend stand-in (see Backend): its in-memory state. Each JSON file in
 * stubs/backend/seed/ holds one object whose keys name tables (lists of records);
 * records are plain maps, as they go out in the replies. Dates are epoch milliseconds.
 */
package backend;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    Store(File seedDir, ObjectMapper mapper) throws IOException {
        File[] seeds = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (seeds == null) return;
        Arrays.sort(seeds);
        for (File seed : seeds) {
            Map<String, List<Map<String, Object>>> data = mapper.readValue(seed, Map.class);
            for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
                table(e.getKey()).addAll(e.getValue());
            }
        }
    }

    /** The records of a table, created empty when first named. */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record of the table whose field equals the value (compared as text), or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        if (value == null) return null;
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) return row;
        }
        return null;
    }

    /** All records of the table whose field equals the value (compared as text). */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) rows.add(row);
        }
        return rows;
    }
}

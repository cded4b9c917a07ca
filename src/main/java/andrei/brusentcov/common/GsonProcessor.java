package andrei.brusentcov.common;

import com.google.gson.Gson;

public class GsonProcessor {
    /**
     * A single Gson instance is reused for every call; Gson keeps no per-call state.
     */
    private final Gson gson = new Gson();

    /**
     * Turns a JSON text into an object of the given type; a concrete subclass of a generic list
     * keeps its element type for Gson.
     */
    public <T> T GsonDeserialize(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}

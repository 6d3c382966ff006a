package com.common.net.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JSONUtils {

    /**
     * The data of an answer arrives as plain maps; this reads one as a JsonObject.
     */
    public static JsonObject getAsJsonObject(Object object) {
        // Throws when the object does not serialize to a JSON object, e.g. a list.
        return new Gson().toJsonTree(object).getAsJsonObject();
    }
}

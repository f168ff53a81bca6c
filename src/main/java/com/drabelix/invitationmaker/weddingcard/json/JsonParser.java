package com.drabelix.invitationmaker.weddingcard.json;

import com.google.gson.Gson;

/** Turns a JSON text into an object of the given class with gson. */
public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}

// Stand-in for Gson (shrunk name "com.google.a.j"), handing on to com.google.gson.Gson; a field is
// named in JSON by its @c_2 annotation.
package com.google.a;

import com.google.a.a.c_2;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

public class j {
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            c_2 name = field.getAnnotation(c_2.class);
            return name != null ? name.a() : field.getName();
        }
    }).create();

    /** fromJson */
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}

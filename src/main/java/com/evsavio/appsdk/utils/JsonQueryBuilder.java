/*
 * Gives ModelQueryBuilder a JSON rendering of a value through the shared Json instance. A
 * serialization failure is printed and yields null.
 */
package com.evsavio.appsdk.utils;

import com.norrator.stonesdk.json.Json;

public class JsonQueryBuilder extends ModelQueryBuilder{
    @Override
    protected CharSequence buildSencondaryValue(Object obj){
        String json = null;
        try {
            json = Json.get().toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

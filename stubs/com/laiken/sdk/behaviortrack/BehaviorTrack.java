// Stand-in for the analytics SDK (no analytics server here): keeps the events, uploads and variables it is given.
package com.laiken.sdk.behaviortrack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BehaviorTrack {
    private static final BehaviorTrack INSTANCE = new BehaviorTrack();

    /** Each event as {eventId, number?, eventLevelVariable?}. */
    public final List<JSONObject> events = new ArrayList<>();
    public final HashMap<String, String> uploads = new HashMap<>();
    public final HashMap<String, JSONObject> pageVariables = new HashMap<>();
    public JSONObject peopleVariable;
    public String userId;

    public static BehaviorTrack getInstance() {
        return INSTANCE;
    }

    public void track(String eventId) {
        record(eventId, null, null);
    }

    public void track(String eventId, Number number) {
        record(eventId, number, null);
    }

    public void track(String eventId, JSONObject eventLevelVariable) {
        record(eventId, null, eventLevelVariable);
    }

    public void track(String eventId, Number number, JSONObject eventLevelVariable) {
        record(eventId, number, eventLevelVariable);
    }

    private void record(String eventId, Number number, JSONObject eventLevelVariable) {
        try {
            events.add(new JSONObject().put("eventId", eventId).putOpt("number", number)
                    .putOpt("eventLevelVariable", eventLevelVariable));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void upload(String id, String content) {
        uploads.put(id, content);
    }

    public void setPeopleVariable(JSONObject variable) {
        peopleVariable = variable;
    }

    public void setPageVariable(String pageName, JSONObject variable) {
        pageVariables.put(pageName, variable);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void clearUserId() {
        userId = null;
    }
}

package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A contact as the club server takes it; an external name has an empty id. */
public class GuestParam {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public GuestParam(String id, String name) {
        fields.put("id", id);
        fields.put("name", name);
    }

    /** The JSON object, so that a list of these prints as a JSON array. */
    @Override
    public String toString() {
        return new JSONObject(fields).toString();
    }
}

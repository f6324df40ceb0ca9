/*
 * Client for the club server. Every call goes through post, which url-encodes the form, POSTs it
 * to server_url and parses the whole reply as one JSON object. getData adds the action name and
 * the member id under the configured key, and returns the reply's data. It throws
 * ServerDataException when status is false or data is absent. getConfigContactRegister and
 * getClubMembers build their results from that data. sendPostAction takes a form the caller builds
 * and returns status and message even on refusal. Timeouts become TimeOutException, unparseable
 * replies become ServerDataException, and other I/O failures stay IOException.
 */
package clubs.zerotwo.com.miclubapp.net;

import android.content.Context;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.contactRegister.ClubContactRegConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.androidannotations.annotations.EBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The club server: a form POSTed to one URL, whose field "action" names the operation, gets a
 * JSON reply {"status", "message", "data"}.
 */
@EBean
public class ClubServiceClient {

    public static class TimeOutException extends Exception {
    }

    public static class ServerDataException extends Exception {
        public ServerDataException(String message) {
            super(message);
        }
    }

    /**
     * The reply's data must be a JSON object; a missing registerLabel becomes an empty string.
     */
    public ClubContactRegConfig getConfigContactRegister(Context context, String idMember)
            throws IOException, TimeOutException, ServerDataException {
        ClubContactRegConfig config = new ClubContactRegConfig();
        config.registerLabel = ((JSONObject) getData(context, R.string.action_get_contact_register_config, idMember)).optString("registerLabel");
        return config;
    }

    /** The other members of the club of the member idMember. */
    public ArrayList<ClubMember> getClubMembers(Context context, String idMember)
            throws IOException, TimeOutException, ServerDataException {
        JSONArray data = (JSONArray) getData(context, R.string.action_get_club_members, idMember);
        ArrayList<ClubMember> members = new ArrayList<>();
        // The reply's data must be a JSON array. Each element gives one member with isExtern
        // false, and a missing name or id becomes an empty string. Index i of members is always
        // the element just added.
        for (int i = 0; i < data.length(); i++) {
            members.add(new ClubMember(data.optJSONObject(i).optString("name"), false));
            members.get(i).idMember = data.optJSONObject(i).optString("id");
        }
        return members;
    }

    /** A reply with status false is returned as it is. */
    public ClubServerResponse sendPostAction(Context context, MultiValueMap<String, Object> form)
            throws IOException, TimeOutException, ServerDataException {
        // The form must already carry the action field; nothing is added to it here.
        JSONObject reply = post(context, form);
        ClubServerResponse response = new ClubServerResponse();
        response.status = reply.optBoolean("status");
        response.message = reply.optString("message");
        return response;
    }

    /** The reply's data; a reply with status false or no data throws its message. */
    private Object getData(Context context, int action, String idMember)
            throws IOException, TimeOutException, ServerDataException {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("action", context.getString(action));
        // The field name comes from a string resource through ClubApplication, so the application
        // context must be a ClubApplication.
        form.add(((ClubApplication) context.getApplicationContext()).getKeyParamWSUserId(), idMember);
        JSONObject reply = post(context, form);
        // isNull is true both for a missing data key and for a JSON null.
        if (!reply.optBoolean("status") || reply.isNull("data"))
            throw new ServerDataException(reply.optString("message"));
        return reply.opt("data");
    }

    private JSONObject post(Context context, MultiValueMap<String, Object> form)
            throws IOException, TimeOutException, ServerDataException {
        StringBuilder body = new StringBuilder();
        // LinkedMultiValueMap keeps insertion order, so fields go out in the order they were
        // added, and a key with several values repeats as separate key=value pairs. For example,
        // action a and k with value "1 2" encode as action=a&k=1+2.
        for (Map.Entry<String, List<Object>> field : form.entrySet()) {
            for (Object value : field.getValue())
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        }
        // setDoOutput makes HttpURLConnection send a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.server_url)).openConnection();
        // Allows 15 seconds each for connecting and for reading; exceeding either raises
        // SocketTimeoutException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setDoOutput(true);
        try {
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // The \A delimiter makes Scanner return the whole stream as one token.
            return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (SocketTimeoutException e) {
            throw new TimeOutException();
        } catch (JSONException e) {
            throw new ServerDataException(e.getMessage());
        } finally {
            // Runs on every path, including the rethrows.
            connection.disconnect();
        }
    }
}

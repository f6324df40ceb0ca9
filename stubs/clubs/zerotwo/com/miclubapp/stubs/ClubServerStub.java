/*
 * Answers each POST to /club by parsing its body as a URL-encoded form, where a field with no "="
 * maps to its own name, and then choosing the reply by the IDSocio and action fields. Every reply
 * is a JSON object with status, message and data, sent with status 200, unless org.json throws
 * (for instance, on a Contactos value that is not a JSON array), which gives a 400 with no body.
 */
package clubs.zerotwo.com.miclubapp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the club's server on the JDK's HttpServer at http://localhost:8089/club (server_url):
 * it answers the label config and the club's members, and checks and keeps each contact register.
 */
public class ClubServerStub {

    public static final String REGISTER_LABEL = "Registro de contactos - Club Cero Dos";

    /** The club's members, id to name. */
    private final Map<String, String> members = new LinkedHashMap<>();
    /** The contact registers accepted, in order. */
    public final List<JSONObject> registers = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new ClubServerStub().start();
    }

    {
        members.put("1001", "Ana Gomez");
        members.put("1002", "Luis Perez");
        members.put("1003", "Marta Ruiz");
        members.put("1004", "Jorge Diaz");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/club", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[pair.length - 1], "UTF-8"));
        }
        try {
            byte[] reply = answer(form).toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        }
        exchange.close();
    }

    private JSONObject answer(Map<String, String> form) throws JSONException {
        String idMember = form.get("IDSocio");
        if (!members.containsKey(idMember))
            return reply(false, "Socio desconocido", null);
        switch (String.valueOf(form.get("action"))) {
            case "GetConfiguracionRegistroContactos":
                return reply(true, "", new JSONObject().put("registerLabel", REGISTER_LABEL));
            case "GetSociosClub":
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> member : members.entrySet()) {
                    if (!member.getKey().equals(idMember))
                        list.put(new JSONObject().put("id", member.getKey()).put("name", member.getValue()));
                }
                return reply(true, "", list);
            case "SetRegistroContactos":
                return register(idMember, form);
        }
        return reply(false, "Accion desconocida", null);
    }

    private JSONObject register(String idMember, Map<String, String> form) throws JSONException {
        String date = String.valueOf(form.get("FechaHora"));
        String place = String.valueOf(form.get("Lugar"));
        JSONArray contacts = new JSONArray(form.getOrDefault("Contactos", "[]"));
        if (!date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") || place.isBlank() || contacts.length() == 0)
            return reply(false, "Registro incompleto", null);
        registers.add(new JSONObject().put("idMember", idMember).put("date", date).put("place", place)
                .put("latitude", form.get("Latitud")).put("longitude", form.get("Longitud")).put("contacts", contacts));
        return reply(true, "Registro guardado: " + place + ", " + contacts.length() + " contactos", null);
    }

    private static JSONObject reply(boolean status, String message, Object data) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).put("data", data);
    }
}

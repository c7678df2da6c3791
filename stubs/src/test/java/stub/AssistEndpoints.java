/*
 * Part of the stand-in for the insurer's backend (see StubServer): the assistant tools' web pages, HTML.
 * AroundSearch (places near a position, from "places"), TrafficMap (road states, from "traffic").
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.Backend.Reply;
import stub.Backend.Request;

final class AssistEndpoints {

    private AssistEndpoints() {
    }

    static void register(Backend backend) {
        backend.add("AroundSearch", AssistEndpoints::aroundSearch);
        backend.add("TrafficMap", AssistEndpoints::trafficMap);
    }

    /**
     * keyword, lat, lng → the places whose name or kind holds the keyword, nearest first, with their distance;
     * each place's phones link to the app's AroundSearch.call("p1,p2").
     */
    static Reply aroundSearch(Request request, Store store) throws Exception {
        String keyword = request.get("keyword");
        double lat = Double.parseDouble(request.get("lat"));
        double lng = Double.parseDouble(request.get("lng"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray places = store.list("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if ((place.getString("name") + place.getString("kind")).contains(keyword)) {
                double dy = (place.getDouble("lat") - lat) * 111.0;
                double dx = (place.getDouble("lng") - lng) * 111.0 * Math.cos(Math.toRadians(lat));
                found.add(new JSONObject(place.toString()).put("km", Math.hypot(dx, dy)));
            }
        }
        found.sort((a, b) -> Double.compare(a.optDouble("km"), b.optDouble("km")));
        StringBuilder html = new StringBuilder("<h3>周边“" + keyword + "”</h3>");
        for (JSONObject place : found) {
            html.append(String.format("<p><b>%s</b> %.1f公里<br>%s<br><a href=\"javascript:AroundSearch.call('%s')\">%s</a></p>",
                    place.getString("name"), place.getDouble("km"), place.getString("address"),
                    place.getString("phones"), place.getString("phones")));
        }
        return page(found.isEmpty() ? html.append("<p>附近没有找到</p>") : html);
    }

    /** → every road with its state (畅通 / 缓行 / 拥堵). */
    static Reply trafficMap(Request request, Store store) throws Exception {
        StringBuilder html = new StringBuilder("<h3>实时路况</h3>");
        JSONArray roads = store.list("traffic");
        for (int i = 0; i < roads.length(); i++) {
            html.append("<p>" + roads.getJSONObject(i).getString("road") + "：" + roads.getJSONObject(i).getString("state") + "</p>");
        }
        return page(html);
    }

    private static Reply page(CharSequence body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}

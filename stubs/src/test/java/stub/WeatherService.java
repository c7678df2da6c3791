/*
 * Stand-in for the weather SOAP service (MDSPInterface.WEATHER_HOST, .../cpwebxmlweather/services/
 * CPWEATHERWSServerInterface; see StubServer). SOAP 1.1: the operation is the first element in the request's Body,
 * its parameters the elements inside <req>. Answers REQWeather (cityId), REQGetProvince (countryId) and
 * REQGetCity (provinceId) from the store's "weather" object; any other operation gets a SOAP Fault.
 * Reply: <REQxResponse><return> RspCode, RspDesc, then the operation's data </return></REQxResponse>.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherService implements HttpHandler {

    static final String PATH = "/cpwebxmlweather/services/CPWEATHERWSServerInterface";
    static final String NAMESPACE = "http://server.webservice.service.mdsp.draberia.com";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Pattern OPERATION = Pattern.compile("<(?:[\\w.-]+:)?Body\\b[^>]*>\\s*<(?:[\\w.-]+:)?([\\w.-]+)");
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final Store store;

    WeatherService(Store store) {
        this.store = store;
    }

    /** The "day" the service gives the forecast for today + offset days, e.g. "星期三". */
    public static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(StubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Matcher m = OPERATION.matcher(request);
        String operation = m.find() ? m.group(1) : "";
        String result;
        try {
            synchronized (store) {
                JSONObject weather = store.object("weather");
                if ("REQWeather".equals(operation)) {
                    result = weather(weather, param(request, "cityId"));
                } else if ("REQGetProvince".equals(operation)) {
                    result = provinces(weather, param(request, "countryId"));
                } else if ("REQGetCity".equals(operation)) {
                    result = cities(weather, param(request, "provinceId"));
                } else {
                    result = null;
                }
            }
        } catch (JSONException e) {
            throw new IOException("bad weather data", e);
        }
        if (result == null) {
            String fault = "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>unknown operation "
                    + escape(operation) + "</faultstring></soapenv:Fault>";
            StubServer.send(exchange, 500, "text/xml; charset=utf-8", envelope(fault));
            return;
        }
        String response = "<ns:" + operation + "Response xmlns:ns=\"" + NAMESPACE + "\"><ns:return>" + result
                + "</ns:return></ns:" + operation + "Response>";
        StubServer.send(exchange, 200, "text/xml; charset=utf-8", envelope(response));
    }

    /** cityId → current condition and 3 forecasts (today, tomorrow, the day after) of weather.conditions[cityId]. */
    private static String weather(JSONObject weather, String cityId) throws JSONException {
        JSONObject city = weather.optJSONObject("conditions") == null ? null
                : weather.getJSONObject("conditions").optJSONObject(cityId);
        if (city == null) {
            return status(1, "无此城市的天气信息: " + cityId);
        }
        StringBuilder b = new StringBuilder(status(0, "成功"));
        b.append("<CurrentCondition>")
                .append(element("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())))
                .append(element("condition", city.getString("condition")))
                .append(element("washcar", city.getString("washcar")))
                .append("</CurrentCondition><ForecastList>");
        JSONArray forecasts = city.getJSONArray("forecasts");
        for (int i = 0; i < forecasts.length(); i++) {
            JSONObject f = forecasts.getJSONObject(i);
            b.append("<ForecastCondition>").append(element("day", day(i)))
                    .append(element("lowandhigh", f.getString("lowandhigh")))
                    .append(element("icon1", f.getString("icon1"))).append(element("icon2", f.getString("icon2")))
                    .append("</ForecastCondition>");
        }
        return b.append("</ForecastList>").toString();
    }

    /** countryId → weather.provinces[countryId]: provinceId, provinceName, foreign ("1": pick a city next). */
    private static String provinces(JSONObject weather, String countryId) throws JSONException {
        JSONArray list = weather.optJSONObject("provinces") == null ? null
                : weather.getJSONObject("provinces").optJSONArray(countryId);
        if (list == null) {
            return status(1, "无此国家: " + countryId);
        }
        StringBuilder b = new StringBuilder(status(0, "成功")).append("<ProvinceList>");
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            b.append("<Province>").append(element("provinceId", p.getString("provinceId")))
                    .append(element("provinceName", p.getString("provinceName")))
                    .append(element("foreign", p.getString("foreign"))).append("</Province>");
        }
        return b.append("</ProvinceList>").toString();
    }

    /** provinceId → weather.cities[provinceId]: cityId, cityName. */
    private static String cities(JSONObject weather, String provinceId) throws JSONException {
        JSONArray list = weather.optJSONObject("cities") == null ? null
                : weather.getJSONObject("cities").optJSONArray(provinceId);
        if (list == null) {
            return status(1, "无此省份: " + provinceId);
        }
        StringBuilder b = new StringBuilder(status(0, "成功")).append("<CityList>");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            b.append("<City>").append(element("cityId", c.getString("cityId")))
                    .append(element("cityName", c.getString("cityName"))).append("</City>");
        }
        return b.append("</CityList>").toString();
    }

    private static String status(int code, String desc) {
        return element("RspCode", String.valueOf(code)) + element("RspDesc", desc);
    }

    /** The text of the first element with this local name in the request, "" if none. */
    private static String param(String request, String name) {
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + Pattern.quote(name) + "\\b[^>]*>([^<]*)<").matcher(request);
        return m.find() ? unescape(m.group(1).trim()) : "";
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"" + ENV
                + "\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}

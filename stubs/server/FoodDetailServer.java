// Stand-in for the food-details server that the app's services.FoodDetailClient asks, which can't
// be had here. It answers GET /food_details2.php?ndb_id=ID&callback=CB&_=N with
// CB({"report": {...}}), the report built from food_details.tsv: each nutrient's value per 100 g
// and, for each of the food's measures, the value that the measure's grams hold. An id that the
// file doesn't hold gets HTTP 404.
// Run from the repository root: java stubs/server/FoodDetailServer.java [port] [data file]
// (port 8089 by default, as R.string.food_detail_base_url says).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FoodDetailServer {

    private static final List<String[]> nutrients = new ArrayList<>();
    private static final Map<String, String[]> foods = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String data = args.length > 1 ? args[1] : "stubs/server/food_details.tsv";
        for (String line : Files.readAllLines(Paths.get(data), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("N")) {
                nutrients.add(fields);
            } else if (fields[0].equals("F")) {
                foods.put(fields[1], fields);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/food_details2.php", FoodDetailServer::answer);
        server.start();
        System.out.println("Food-details stand-in on http://localhost:" + port + "/ with " + foods.size() + " foods");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String[] food = foods.get(query.get("ndb_id"));
        int status = food == null ? 404 : 200;
        String body = food == null ? "No food " + query.get("ndb_id") : query.get("callback") + "(" + report(food) + ")";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/javascript; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String report(String[] food) {
        String[] measures = food[3].split(";");
        StringBuilder json = new StringBuilder("{\"report\": {\"sr\": \"stand-in\", \"type\": \"Basic\", \"food\": {\"ndbno\": ")
                .append(quote(food[1])).append(", \"name\": ").append(quote(food[2])).append(", \"nutrients\": [");
        for (int i = 0; i < nutrients.size(); i++) {
            String[] nutrient = nutrients.get(i);
            double value = Double.parseDouble(food[4 + i]);
            json.append(i > 0 ? ", " : "").append("{\"nutrient_id\": ").append(nutrient[1])
                    .append(", \"name\": ").append(quote(nutrient[2])).append(", \"group\": ").append(quote(nutrient[3]))
                    .append(", \"unit\": ").append(quote(nutrient[4])).append(", \"value\": ").append(value)
                    .append(", \"measures\": [");
            for (int m = 0; m < measures.length; m++) {
                String[] measure = measures[m].split("=");
                double grams = Double.parseDouble(measure[1]);
                json.append(m > 0 ? ", " : "").append("{\"label\": ").append(quote(measure[0]))
                        .append(", \"eqv\": ").append(grams).append(", \"qty\": 1, \"value\": ")
                        .append(String.format(Locale.US, "%.2f", value * grams / 100)).append("}");
            }
            json.append("]}");
        }
        return json.append("]}}}").toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

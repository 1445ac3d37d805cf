/*
 * Each test calls runMain, which builds two fresh in-memory H2 databases, starts a WebsiteStub on
 * a free port, points the static Config fields at them and runs Main once. Assertions then read
 * what the stub recorded, through received and catalog, and the product_updates flags, through
 * ids. runMain must come first in every test, since ids reads Config.M_DSN and received and
 * stopWebsite use the website field it sets.
 */
import config.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Runs Main against H2 databases made from the shipped schema and the sample rows in stubs/, and
 * against the website stand-in, then checks what the site received and what the rows hold.
 */
class MainTest {
    /**
     * Counts runMain calls across tests and is added to each database name, so the first run opens
     * Store_Master1 and the next Store_Master2, and no test sees rows left by another.
     */
    private static int runs;
    @TempDir
    Path dir;
    private WebsiteStub website;

    private void runMain(List<String> catalog) throws Exception {
        runs++;
        Config.M_DSN = database("Store_Master");
        Config.R_DSN = database("R4W_primary");
        Config.M_password = "";
        Config.R_password = "";
        Path catalogFile = Files.write(dir.resolve("catalog.txt"), catalog);
        // Port 0 lets the system pick a free port, so WEB_URL can only be built after the stub has
        // started.
        website = new WebsiteStub(0, catalogFile);
        Config.WEB_URL = "http://localhost:" + website.port() + "/";
        Main.main(new String[0]);
    }

    private static List<String> sampleCatalog() throws Exception {
        return Files.readAllLines(Path.of("stubs/catalog.txt"));
    }

    private String database(String name) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the try block closes its only
        // connection, so Main and ids still find the tables and rows.
        String url = "jdbc:h2:mem:" + name + runs + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
        try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
            // The schema comes first, from the classpath, and the sample rows second, from stubs/
            // relative to the working directory, because the inserts need the tables.
            connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/" + name + ".sql'");
            connection.createStatement().execute("RUNSCRIPT FROM 'stubs/" + name + "-sample.sql'");
        }
        return url;
    }

    private List<Integer> ids(String where) throws Exception {
        try (Connection connection = DriverManager.getConnection(Config.M_DSN, "sa", "")) {
            ResultSet rs = connection.createStatement().executeQuery("SELECT id FROM product_updates WHERE " + where + " ORDER BY id");
            List<Integer> ids = new ArrayList<>();
            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
            return ids;
        }
    }

    private List<String> received() {
        return website.received.stream().map(JSONObject::toString).toList();
    }

    @AfterEach
    void stopWebsite() {
        website.stop();
    }

    @Test
    void simpleProductIsPushedAndProcessed() throws Exception {
        runMain(sampleCatalog());
        JSONObject stored = website.catalog.get("MUG-100");
        assertEquals(9.99, stored.getDouble("price"));
        assertEquals(7.49, stored.getDouble("sales_price"));
        assertEquals(0, stored.getInt("stock"));
        assertEquals(List.of(1, 2, 3, 4, 5, 6), ids("is_processed = 1"));
    }

    @Test
    void livingChildIsPushedBeforeItsParentFromTheLowestPricedSibling() throws Exception {
        runMain(sampleCatalog());
        List<JSONObject> received = website.received;
        // Finds the child payload for TEE-RED-M; the request right after it must be the parent's
        // config_data, which pins the child-before-parent order.
        int child = received.indexOf(received.stream()
                .filter(r -> r.has("child_data") && r.getJSONObject("child_data").getString("sku").equals("TEE-RED-M"))
                .findFirst().orElseThrow());
        JSONObject parent = received.get(child + 1).getJSONObject("config_data");
        assertEquals("TEE-RED", parent.getString("sku"));
        assertEquals(18.99, parent.getDouble("list_price"));
        assertEquals(100, website.catalog.get("TEE-RED-M").getInt("stock"));
        assertEquals(List.of(1, 2, 3, 4, 5, 6), ids("is_processed = 1"));
    }

    @Test
    void rowsSetAsideAreFlaggedNotPushedAndStayPending() throws Exception {
        runMain(sampleCatalog());
        // Rows 7 and 8 are flagged but stay unprocessed, and MUG-999 gets only the existence
        // check, never an update.
        assertEquals(List.of(7, 8), ids("on_website = 0"));
        assertEquals(List.of(7, 8), ids("is_processed = 0"));
        assertEquals(List.of(), received().stream().filter(r -> r.contains("MUG 400")).toList());
        assertEquals(List.of("{\"sku\":\"MUG-999\",\"product_exists\":1}"),
                received().stream().filter(r -> r.contains("MUG-999")).toList());
    }

    @Test
    void failedPushEndsTheRunAndLeavesTheRestPending() throws Exception {
        List<String> catalog = new ArrayList<>(sampleCatalog());
        // Without TEE-RED in the catalog the stub answers 404 to its update, and ProductUpdate
        // throws on any status of 300 or more; rows 1 to 3 stay processed, and no later row is
        // flagged or sent.
        catalog.remove("TEE-RED");
        runMain(catalog);
        assertEquals(List.of(1, 2, 3), ids("is_processed = 1"));
        assertEquals(List.of(), ids("on_website = 0"));
        assertEquals(List.of(), received().stream().filter(r -> r.contains("TEE-RED-S")).toList());
    }
}

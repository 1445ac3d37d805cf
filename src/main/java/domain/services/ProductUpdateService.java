package domain.services;

import config.Config;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;

import org.json.JSONObject;

/**
 * Talks to the two databases named in Config and to the website. Store_Master (M_ settings) holds
 * the product update rows; R4W_primary (R_ settings) holds the item rows that children are read
 * from.
 */
public class ProductUpdateService implements AutoCloseable {
    private final Connection storeMaster;
    private final Connection r4wPrimary;
    private final HttpClient http = HttpClient.newHttpClient();

    public ProductUpdateService() throws Exception {
        this.storeMaster = DriverManager.getConnection(Config.M_DSN, Config.M_username, Config.M_password);
        // Both connections stay open for the life of the service and are released only by close().
        this.r4wPrimary = DriverManager.getConnection(Config.R_DSN, Config.R_username, Config.R_password);
    }

    /**
     * Every pending row, in id order.
     */
    public ResultSet getProductUpdates() throws Exception {
        // The statement is not closed here, so the result set stays readable. It must be read
        // before close(), which ends both.
        return storeMaster.createStatement().executeQuery("SELECT * FROM product_updates WHERE is_processed = 0 ORDER BY id");
    }

    public void updateIsProcessed(int id) throws Exception {
        updateRow("UPDATE product_updates SET is_processed = 1 WHERE id = ?", id);
    }

    /**
     * Flags a row whose product was not pushed to the website. The row stays pending.
     */
    public void updateOnWebsite(int id) throws Exception {
        updateRow("UPDATE product_updates SET on_website = 0 WHERE id = ?", id);
    }

    private void updateRow(String sql, int id) throws Exception {
        try (PreparedStatement statement = storeMaster.prepareStatement(sql)) {
            statement.setInt(1, id);
            statement.executeUpdate();
        }
    }

    /**
     * The item rows that share this base SKU, in the columns ProductUpdate.packageChildren reads.
     */
    public ResultSet getAllChildren(String base_sku) throws Exception {
        // The statement is left open for the caller to read the result set. close() ends the
        // statement and its result set.
        PreparedStatement statement = r4wPrimary.prepareStatement("SELECT * FROM items WHERE base_sku = ? ORDER BY sku");
        statement.setString(1, base_sku);
        return statement.executeQuery();
    }

    /**
     * Asks the website whether it holds this SKU; it answers 1 or 0.
     */
    public boolean isProductOnWebsite(String sku) throws Exception {
        JSONObject json = new JSONObject();
        json.put("product_exists", 1);
        json.put("sku", sku);
        // Trimming lets an answer with a trailing newline or spaces count. Any other answer, an
        // empty one included, gives false.
        return ProductUpdate(json).trim().equals("1");
    }

    /**
     * Posts the payload to the website and returns its answer. An error status, or no answer,
     * throws.
     */
    public String ProductUpdate(JSONObject json) throws Exception {
        // The one-minute timeout covers waiting for the response. When it passes, send throws
        // HttpTimeoutException.
        HttpRequest request = HttpRequest.newBuilder(URI.create(Config.WEB_URL))
                .timeout(Duration.ofMinutes(1))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json.toString()))
                .build();
        HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
        // Redirects count as errors too. The default client does not follow them, so a 3xx status
        // reaches here and throws.
        if(response.statusCode() >= 300){
            throw new IOException("Website answered " + response.statusCode() + ": " + response.body());
        }
        return response.body();
    }

    /**
     * Closes both connections, and with them every statement and result set opened on them.
     */
    @Override
    public void close() throws Exception {
        storeMaster.close();
        r4wPrimary.close();
    }
}

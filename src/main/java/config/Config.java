/*
 * Holds the connection settings for two SQL Server databases and the endpoint URL as static
 * fields. Each is read once when the class loads from a JVM system property, falling back to a
 * built-in default when that property is absent.
 */
package config;

public class Config {
    public static String R_DSN = System.getProperty("R_DSN", "jdbc:sqlserver://sqlhost01.example;database=R4W_primary");
    public static String R_username = System.getProperty("R_username", "sa");
    public static String R_password = System.getProperty("R_password", "<DB_PASSWORD>");

    public static String M_DSN = System.getProperty("M_DSN", "jdbc:sqlserver://sqlhost01.example;database=Store_Master");
    public static String M_username = System.getProperty("M_username", "sa");
    public static String M_password = System.getProperty("M_password", "<DB_PASSWORD>");

    /**
     * WEB_URL points at the website's endpoint, where each JSON payload is posted.
     */
    public static String WEB_URL = System.getProperty("WEB_URL", "https://www.example/product_update");
}

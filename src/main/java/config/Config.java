package config;

/**
 * Connection settings for the two SQL Server databases, read as static fields.
 */
public class Config {
    /**
     * R_ settings point at the database named R4W_primary in the DSN.
     */
    public static String R_DSN = "jdbc:sqlserver://sqlhost01.example;database=R4W_primary";
    public static String R_username = "sa";
    public static String R_password = "<DB_PASSWORD>";

    /**
     * M_ settings point at the database named Store_Master in the DSN.
     */
    public static String M_DSN = "jdbc:sqlserver://sqlhost01.example;database=Store_Master";
    public static String M_username = "sa";
    public static String M_password = "<DB_PASSWORD>";
}

/*
 * Opens a new JDBC connection on every call. The URL, user and password each come from an
 * environment variable, or from the default shown when it is not set.
 */
package jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Conexion {

    // Settings: DB_URL, DB_USER and DB_PASSWORD, by default the database on this machine.
    private static String valor(String nombre, String porDefecto) {
        String valor = System.getenv(nombre);
        // An empty variable counts as unset.
        return valor == null || valor.isEmpty() ? porDefecto : valor;
    }

    public static Connection conectar() throws SQLException {
        // The caller owns the connection and must close it; every caller shown uses
        // try-with-resources.
        return DriverManager.getConnection(
                valor("DB_URL", "jdbc:postgresql://localhost:5432/contenedores"),
                valor("DB_USER", "postgres"),
                valor("DB_PASSWORD", ""));
    }
}

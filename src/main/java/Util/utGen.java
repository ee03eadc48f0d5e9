/*
 * Small helpers: reading amounts typed in the form's format, running one SQL statement on its own
 * connection, and giving the local host name.
 */
package Util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import jdbc.Conexion;

public class utGen {

    // Reads an amount as the form shows it: "5.000,50" is 5000.5.
    public double cambNumero(String numero) {
        // Dots are dropped before the comma becomes the decimal point. In the other order
        // "5.000,50" would read as 500050. Empty or non-numeric text throws NumberFormatException.
        return Double.parseDouble(numero.trim().replace(".", "").replace(",", "."));
    }

    public void executeSQL(String sql) throws SQLException {
        // The connection is new and closed right after, and a fresh JDBC connection auto-commits
        // by default. So the statement is committed on its own, outside any transaction another
        // connection holds.
        try (Connection conn = Conexion.conectar(); Statement st = conn.createStatement()) {
            st.executeUpdate(sql);
        }
    }

    public String nombrePC() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }
}

/*
 * Writes the per-chassis detail rows of a header and reads a header and its rows back as strings
 * for the form. The writes run on the caller's connection through the shared binder guardar. The
 * two searches each open and close their own connection from Conexion, so they do not see anything
 * the caller has not yet committed.
 */
package Controler;

import Model.Contenedor_detalleVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jdbc.Conexion;

public class DAOContenedor_detalle {

    /**
     * The header id is taken from conte here, so ca_idcabecera must already hold the co_id
     * returned by the header insert.
     */
    public static void insert(Connection conn, Contenedor_detalleVO conte) throws SQLException {
        guardar(conn, "INSERT INTO contenedor_detalle (ca_modelo, ca_color, ca_anio, ca_contenedor, ca_precio, "
                + "ca_idcabecera, ca_chasis) VALUES (?, ?, ?, ?, ?, ?, ?)", conte, conte.getCa_idcabecera());
    }

    /** Updates the row of header idCabecera with the chassis of conte. */
    public static void modify(Connection conn, Contenedor_detalleVO conte, int idCabecera) throws SQLException {
        // Only a row with this header and chassis is changed. A chassis with no row under that
        // header updates nothing and adds no row, and the count executeUpdate returns is not
        // checked.
        guardar(conn, "UPDATE contenedor_detalle SET ca_modelo = ?, ca_color = ?, ca_anio = ?, ca_contenedor = ?, "
                + "ca_precio = ? WHERE ca_idcabecera = ? AND ca_chasis = ?", conte, idCabecera);
    }

    /**
     * Both statements put their five data columns at positions 1 to 5, the header id at 6 and the
     * chassis at 7. In insert these are plain values; in modify, 6 and 7 form the WHERE. That
     * shared layout is what lets one binder serve both.
     */
    private static void guardar(Connection conn, String sql, Contenedor_detalleVO conte, int idCabecera) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, conte.getCa_modelo());
            ps.setString(2, conte.getCa_color());
            ps.setString(3, conte.getCa_anio());
            ps.setString(4, conte.getCa_contenedor());
            ps.setDouble(5, conte.getCa_precio());
            ps.setInt(6, idCabecera);
            ps.setString(7, conte.getCa_chasis());
            ps.executeUpdate();
        }
    }

    /**
     * Returns {bl, proveedor, contenedor, cantidad, embarque, costo, id, opciones, desembarque},
     * the dates as dd/MM/yyyy and the cost as the form shows it (5.000,00). All null when no
     * header matches.
     */
    public static String[] buscarContenedorCabecera(String proveedor, String contenedor, String bl) {
        // Nine slots, one per selected column and in the same order. They stay null unless a row
        // is found.
        String[] cabecera = new String[9];
        String sql = "SELECT co_bl, co_proveedor, co_contenedor, co_cantidad, to_char(co_embarque, 'DD/MM/YYYY'), "
                + "co_costo, co_id, co_opciones, to_char(co_fechadesembarque, 'DD/MM/YYYY') "
                + "FROM contenedor_cabecera WHERE co_bl = ? AND co_proveedor = ? AND co_contenedor = ?";
        try (Connection conn = Conexion.conectar(); PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, bl);
            ps.setString(2, proveedor);
            ps.setString(3, contenedor);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    for (int i = 0; i < cabecera.length; i++) {
                        // Every column is read as text: to_char has already shaped the dates, and
                        // co_cantidad and co_id arrive as digits.
                        cabecera[i] = rs.getString(i + 1);
                    }
                    // Slot 5 is co_costo, read again as BigDecimal and formatted with Spanish
                    // symbols. For example, 5000 becomes "5.000,00", the shape that
                    // utGen.cambNumero reads back.
                    cabecera[5] = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(new Locale("es")))
                            .format(rs.getBigDecimal(6));
                }
            }
        } catch (SQLException e) {
            // An SQL error is only printed. The caller gets the array as filled so far, which is
            // all null if the row was never read.
            e.printStackTrace();
        }
        return cabecera;
    }

    /** Returns the rows of header id as {chasis, modelo, color, anio, contenedor}. */
    public static List<String[]> buscarContenedorDetalle(int id) {
        // Stays empty when the header has no rows or the query fails.
        List<String[]> filas = new ArrayList<>();
        String sql = "SELECT ca_chasis, ca_modelo, ca_color, ca_anio, ca_contenedor FROM contenedor_detalle "
                + "WHERE ca_idcabecera = ? ORDER BY ca_id";
        try (Connection conn = Conexion.conectar(); PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Each row is {chasis, modelo, color, anio, contenedor}, the column order of
                    // the form's table in the tests.
                    filas.add(new String[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5)});
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return filas;
    }
}

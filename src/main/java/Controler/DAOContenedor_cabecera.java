/*
 * Writes one container header row to contenedor_cabecera. insert and modify bind the same eleven
 * values through cargarParametros, so both SQL strings must list their columns in that one order.
 * modify adds the row id as a twelfth parameter for its WHERE. insert hands back the new co_id,
 * which detail rows store as ca_idcabecera.
 */
package Controler;

import Model.Contenedor_cabeceraVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Runs on the connection it is given, so that the form commits or rolls back the header together
 * with its rows. The dates come and go as dd/MM/yyyy.
 */
public class DAOContenedor_cabecera {

    public static int insert(Connection conn, Contenedor_cabeceraVO conte) throws SQLException {
        // RETURNING makes this INSERT produce a one-row result, which is why the statement is run
        // with executeQuery and not executeUpdate.
        String sql = "INSERT INTO contenedor_cabecera (co_bl, co_proveedor, co_contenedor, co_cantidad, co_embarque, "
                + "co_fechadesembarque, co_costo, co_opciones, co_usuario, co_maquina, co_fechaguarda) "
                + "VALUES (?, ?, ?, ?, to_date(?, 'DD/MM/YYYY'), to_date(?, 'DD/MM/YYYY'), ?, ?, ?, ?, to_date(?, 'DD/MM/YYYY')) "
                + "RETURNING co_id";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            cargarParametros(ps, conte);
            // The single row holds only co_id, read as column 1.
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    public static void modify(Connection conn, Contenedor_cabeceraVO conte, int id) throws SQLException {
        String sql = "UPDATE contenedor_cabecera SET co_bl = ?, co_proveedor = ?, co_contenedor = ?, co_cantidad = ?, "
                + "co_embarque = to_date(?, 'DD/MM/YYYY'), co_fechadesembarque = to_date(?, 'DD/MM/YYYY'), co_costo = ?, "
                + "co_opciones = ?, co_usuario = ?, co_maquina = ?, co_fechaguarda = to_date(?, 'DD/MM/YYYY') "
                + "WHERE co_id = ?";
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            cargarParametros(ps, conte);
            // Placeholder 12 is co_id in the WHERE, right after the eleven that cargarParametros
            // fills.
            ps.setInt(12, id);
            ps.executeUpdate();
        }
    }

    /**
     * Positions 1 to 11 follow the column order of both statements. Quantity and user go in as int
     * and cost as double. The three dates go in as text for to_date to parse with the DD/MM/YYYY
     * pattern.
     */
    private static void cargarParametros(PreparedStatement ps, Contenedor_cabeceraVO conte) throws SQLException {
        ps.setString(1, conte.getCo_bl());
        ps.setString(2, conte.getCo_proveedor());
        ps.setString(3, conte.getCo_contenedor());
        ps.setInt(4, conte.getCo_cantidad());
        ps.setString(5, conte.getCo_embarque());
        ps.setString(6, conte.getCo_fechadesembarque());
        ps.setDouble(7, conte.getCo_costo());
        ps.setString(8, conte.getCo_opciones());
        ps.setInt(9, conte.getCo_usuario());
        ps.setString(10, conte.getCo_maquina());
        ps.setString(11, conte.getCo_fechaguarda());
    }
}

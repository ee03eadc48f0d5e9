/*
 * Holds one header as DAOContenedor_cabecera binds it, with no logic and no checks. Unset fields
 * keep Java's defaults (null or 0) and are written as they are. The three dates are kept as
 * dd/MM/yyyy text because the DAO passes them to to_date with that pattern; another shape would
 * not parse the same way.
 */
package Model;

public class Contenedor_cabeceraVO {

    private String co_bl;
    private String co_proveedor;
    private String co_contenedor;
    /**
     * Shipment date, dd/MM/yyyy text.
     */
    private String co_embarque;
    private double co_costo;
    /**
     * In the tests this is the TOTAL ITEM value, and the form divides the cost by it to get each
     * chassis price.
     */
    private int co_cantidad;
    private String co_opciones;
    /**
     * In the tests this is the user id given to Login, for example 7.
     */
    private int co_usuario;
    /**
     * In the tests this equals utGen.nombrePC().
     */
    private String co_maquina;
    /**
     * In the tests this is the day of saving.
     */
    private String co_fechaguarda;
    private String co_fechadesembarque;

    public String getCo_bl() {
        return co_bl;
    }

    public void setCo_bl(String co_bl) {
        this.co_bl = co_bl;
    }

    public String getCo_proveedor() {
        return co_proveedor;
    }

    public void setCo_proveedor(String co_proveedor) {
        this.co_proveedor = co_proveedor;
    }

    public String getCo_contenedor() {
        return co_contenedor;
    }

    public void setCo_contenedor(String co_contenedor) {
        this.co_contenedor = co_contenedor;
    }

    public String getCo_embarque() {
        return co_embarque;
    }

    public void setCo_embarque(String co_embarque) {
        this.co_embarque = co_embarque;
    }

    public double getCo_costo() {
        return co_costo;
    }

    public void setCo_costo(double co_costo) {
        this.co_costo = co_costo;
    }

    public int getCo_cantidad() {
        return co_cantidad;
    }

    public void setCo_cantidad(int co_cantidad) {
        this.co_cantidad = co_cantidad;
    }

    public String getCo_opciones() {
        return co_opciones;
    }

    public void setCo_opciones(String co_opciones) {
        this.co_opciones = co_opciones;
    }

    public int getCo_usuario() {
        return co_usuario;
    }

    public void setCo_usuario(int co_usuario) {
        this.co_usuario = co_usuario;
    }

    public String getCo_maquina() {
        return co_maquina;
    }

    public void setCo_maquina(String co_maquina) {
        this.co_maquina = co_maquina;
    }

    public String getCo_fechaguarda() {
        return co_fechaguarda;
    }

    public void setCo_fechaguarda(String co_fechaguarda) {
        this.co_fechaguarda = co_fechaguarda;
    }

    public String getCo_fechadesembarque() {
        return co_fechadesembarque;
    }

    public void setCo_fechadesembarque(String co_fechadesembarque) {
        this.co_fechadesembarque = co_fechadesembarque;
    }
}

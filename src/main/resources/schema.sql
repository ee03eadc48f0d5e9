-- Tables used by FormCargaContenedor. Load with: psql -d contenedores -f src/main/resources/schema.sql

CREATE TABLE IF NOT EXISTS compras (
    com_id serial PRIMARY KEY,
    com_bl varchar(50),
    com_contenedor varchar(100)
);

CREATE TABLE IF NOT EXISTS detalle_compra (
    dc_compra integer,
    dc_chasis varchar(50),
    dc_borrado integer DEFAULT 0,
    dc_totalus numeric(14,2),
    dc_costoflete numeric(14,2),
    dc_desconsolidada numeric(14,2),
    dc_garantia numeric(14,2),
    dc_docpagajapon numeric(14,2),
    dc_comihansa numeric(14,2),
    dc_cominestor numeric(14,2),
    dc_comicontenedor numeric(14,2),
    dc_comijose numeric(14,2),
    dc_comipedro numeric(14,2),
    dc_gasto_locales numeric(14,2),
    dc_totalgeneral numeric(14,2)
);

CREATE TABLE IF NOT EXISTS listado_compras_junio (
    chasis varchar(50) PRIMARY KEY,
    modelo varchar(100),
    color varchar(50),
    ano varchar(4)
);

CREATE TABLE IF NOT EXISTS contenedor_cabecera (
    co_id serial PRIMARY KEY,
    co_bl varchar(50),
    co_proveedor varchar(150),
    co_contenedor varchar(100),
    co_cantidad integer,
    co_embarque date,
    co_fechadesembarque date,
    co_costo numeric(14,2),
    co_opciones varchar(30),
    co_usuario integer,
    co_maquina varchar(100),
    co_fechaguarda date
);

CREATE TABLE IF NOT EXISTS contenedor_detalle (
    ca_id serial PRIMARY KEY,
    ca_idcabecera integer,
    ca_chasis varchar(50),
    ca_modelo varchar(100),
    ca_color varchar(50),
    ca_anio varchar(4),
    ca_contenedor varchar(100),
    ca_precio numeric(14,2)
);

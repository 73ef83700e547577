-- Esquema eiel de la encuesta con unas filas de ejemplo; se puede volver a cargar
DROP SCHEMA IF EXISTS eiel CASCADE;
CREATE SCHEMA eiel;

CREATE TABLE eiel.nucleos (
	fase varchar(4),
	provincia varchar(2),
	municipio varchar(3),
	entidad varchar(4),
	nucleo varchar(2),
	denominacion varchar(50),
	PRIMARY KEY (fase, provincia, municipio, entidad, nucleo)
);

CREATE TABLE eiel.centros_ensenanza (
	GeoID serial PRIMARY KEY,
	fase varchar(4),
	provincia varchar(2),
	municipio varchar(3),
	entidad varchar(4),
	nucleo varchar(2),
	nombre varchar(50),
	alumnos integer
);

INSERT INTO eiel.nucleos VALUES ('2005', '32', '004', '0000', '01', 'Allariz');

INSERT INTO eiel.centros_ensenanza VALUES
	(2, '2005', '32', '004', '0000', '01', 'CEIP San Martín', 240),
	(27, '2005', '32', '004', '0000', '01', 'IES Allariz', 410);

-- Higiene e Segurança: the técnicos of the visits, the catalogue of riscos (temas, riscos, medidas)
-- and the visit reports (one per visit, with áreas, postos and the riscos and medidas copied into them).
CREATE TABLE tecnicos_hst (id serial PRIMARY KEY, nome varchar(255), superior boolean DEFAULT false);
CREATE TABLE hs_tema (id serial PRIMARY KEY, descricao varchar(255));
CREATE TABLE hs_risco (id serial PRIMARY KEY, tema_id integer, descricao text);
CREATE TABLE hs_medida (id serial PRIMARY KEY, risco_id integer, descricao text);
CREATE TABLE hs_relatorio (id serial PRIMARY KEY, marcacao_id integer, is_submetido date);
CREATE TABLE hs_relatorio_area (id serial PRIMARY KEY, relatorio_id integer, descricao varchar(255));
CREATE TABLE hs_relatorio_posto (id serial PRIMARY KEY, area_id integer, descricao varchar(255));
CREATE TABLE hs_relatorio_risco (id serial PRIMARY KEY, relatorio_id integer, hs_risco_id integer, descricao text);
CREATE TABLE hs_relatorio_medida (id serial PRIMARY KEY, risco_id integer, descricao text);
CREATE TABLE hs_relatorio_posto_risco (id serial PRIMARY KEY, posto_id integer, risco_id integer, ordem integer,
	probabilidade integer, severidade integer);
CREATE TABLE hs_relatorio_posto_medida (id serial PRIMARY KEY, posto_id integer, medida_id integer,
	is_plano_actuacao boolean DEFAULT false);
CREATE TABLE hs_posto_risco (id serial PRIMARY KEY, posto_id integer, risco_id integer, ordem integer);

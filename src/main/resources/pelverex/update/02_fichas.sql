-- 02_fichas: the fichas de aptidão issued to workers, each with its PDF.
CREATE TABLE fichas (id serial PRIMARY KEY, trabalhador_id integer, medico_id integer, data date,
	outras_recomendacoes varchar(150), proximo_exame date, pdf bytea);

-- 03_lembretes: reminders (Lembretes window, presenças outcomes, the reminder daemon) and their types.
CREATE TABLE tipos_lembretes (id serial PRIMARY KEY, codigo varchar(32), descricao varchar(255));
INSERT INTO tipos_lembretes (codigo, descricao) VALUES ('REMARCACOES', 'Remarcações'), ('RENOVACAO_FICHA_APTIDAO', 'Renovação da Ficha de Aptidão');
CREATE TABLE lembretes (id serial PRIMARY KEY, tipo_id integer, data date, descricao varchar(255), texto text,
	empresa_id integer, estabelecimento_id integer, trabalhador_id integer, marcacao_estabelecimento_id integer,
	marcacao_trabalhador_id integer, enviar_email boolean, periodicidade_dias integer, periodicidade_meses integer,
	tratado varchar(1) DEFAULT 'n');

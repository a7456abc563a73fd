-- 04_presencas: the protocol groups done at a worker's booking (Presenças: Realizou, Parcialmente).
CREATE TABLE marcacoes_grupos_realizados (id serial PRIMARY KEY, marcacao_trabalhador_id integer, grupo_protocolo_id integer);

-- Base schema: the tables and columns the program's code uses.
CREATE TABLE errors (id serial PRIMARY KEY, type varchar(16), environment text, description text, stamp timestamp DEFAULT now());
CREATE TABLE etiquetas (id serial PRIMARY KEY);
CREATE TABLE contactos (id serial PRIMARY KEY, nome varchar(255), cargo varchar(255), telefone varchar(64),
	telemovel varchar(64), fax varchar(64), email varchar(255));
CREATE TABLE image (id serial PRIMARY KEY, image_data bytea, name varchar(255));
CREATE TABLE empresas (id serial PRIMARY KEY, designacao_social varchar(255), designacao_social_plain varchar(255),
	morada text, codigo_postal varchar(8), localidade varchar(255), distrito varchar(255), concelho varchar(255),
	data_proposta date, data_aceitacao date, inicio_contrato date, data_cancelamento date, data_envio_contrato date,
	data_recepcao_contrato date, data_envio_idict date, data_relatorio_anual date, duracao varchar(8),
	perfil_1 varchar(255), perfil_2 varchar(255), codigo_1 varchar(16), codigo_2 varchar(16), codigo_3 varchar(16),
	cae varchar(64), actividade varchar(255), contribuinte varchar(64), seguranca_social varchar(64), periodicidade varchar(255),
	servicos integer, servico_saude_tipo integer, servico_saude_designacao varchar(255), servico_higiene_tipo integer,
	servico_higiene_designacao varchar(255), a_consultas varchar(1), a_exames varchar(1), b_consultas varchar(1),
	b_exames varchar(1), contacto_1 integer, contacto_2 integer, empresa_logo_id integer, inactivo varchar(1) DEFAULT 'n');
CREATE TABLE estabelecimentos (id serial PRIMARY KEY, empresa_id integer, nome varchar(255), nome_plain varchar(255),
	morada text, localidade varchar(255), codigo_postal varchar(8), contacto_id integer, historico text,
	prestador_consulta_id integer, prestador_ecds_id integer, inactivo varchar(1) DEFAULT 'n');
CREATE TABLE historico_estabelecimento (id serial PRIMARY KEY, estabelecimento_id integer, data date, texto text);
CREATE TABLE trabalhadores (id serial PRIMARY KEY, estabelecimento_id integer, nome varchar(255), nome_plain varchar(255),
	sexo varchar(1), data_nascimento date, data_admissao date, data_admissao_funcao date, data_demissao date,
	nacionalidade varchar(255), numero_mecanografico varchar(64), categoria varchar(255), local_trabalho varchar(255),
	funcao_proposta varchar(255), observacoes varchar(150), observacoes_gestao text, perfil integer, bi varchar(64),
	inactivo varchar(1) DEFAULT 'n');
CREATE TABLE medicos (id serial PRIMARY KEY, nome varchar(255), numero_cedula varchar(64));
CREATE TABLE prestadores (id serial PRIMARY KEY, nome varchar(255), nome_plain varchar(255), faz_consultas varchar(1),
	faz_ecds varchar(1), activo varchar(1) DEFAULT 'y', contacto_id integer);
CREATE TABLE prt_grupos_protocolo (id serial PRIMARY KEY, descricao varchar(255), ordem integer, grupo_real varchar(1));
CREATE TABLE prt_tipos_elementos_protocolo (id serial PRIMARY KEY, descricao varchar(255), ordem integer, grupo_protocolo_id integer);
CREATE TABLE prt_elementos_protocolo (id serial PRIMARY KEY, empresa_id integer, tipo_elemento_protocolo_id integer, numero_perfil integer);
CREATE TABLE prestadores_grupos_protocolo (id serial PRIMARY KEY, prestador_id integer, grupo_protocolo_id integer);
CREATE TABLE marcacoes_trabalhador (id serial PRIMARY KEY, trabalhador_id integer, tipo integer, data date,
	realizada varchar(1) DEFAULT 'n', estado integer DEFAULT 0, motivo integer, data_relatorio date, data_email date,
	prestador_id integer);
CREATE TABLE marcacoes_estabelecimento (id serial PRIMARY KEY, estabelecimento_id integer, data date,
	realizada varchar(1) DEFAULT 'n', estado integer DEFAULT 0, data_email date, data_relatorio date,
	tecnico_hst integer, tecnico_superior_hst integer, observacoes text);
CREATE TABLE marcacoes_empresa (id serial PRIMARY KEY, empresa_id integer, data date, realizada varchar(1) DEFAULT 'n', texto text);
CREATE TABLE avisos (id serial PRIMARY KEY, tipo integer, evento_id integer, data_evento date, data_aviso date,
	descricao varchar(255), empresa_id integer, estabelecimento_id integer, trabalhador_id integer);

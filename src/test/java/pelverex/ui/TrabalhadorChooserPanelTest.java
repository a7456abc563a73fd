/*
 * Checks that the chooser keeps a given company, establishment and worker id only while the row is
 * not marked inactivo, and clears every level below a dropped one. The test inserts its rows
 * directly and then feeds the chooser four selections, reading back all three ids after each.
 */
package pelverex.ui;

import static org.junit.Assert.assertEquals;
import static pelverex.TestDB.insert;

import java.util.Arrays;

import org.junit.Test;

import pelverex.TestDB;

/**
 * Deleted companies, establishments and workers cannot be chosen.
 */
public class TrabalhadorChooserPanelTest
{
	@Test
	public void soLinhasNaoApagadas() throws Exception
	{
		// Connects first; every insert below needs it.
		TestDB.connect();
		// Columns are named in one comma-separated string and matched in order by the values after
		// it; the generated id is returned.
		Integer apagada = insert("empresas", "designacao_social,inactivo", "Zeta", "y");
		Integer empresa = insert("empresas", "designacao_social", "Eta");
		Integer sede = insert("estabelecimentos", "empresa_id,nome", empresa, "Sede");
		Integer filial = insert("estabelecimentos", "empresa_id,nome,inactivo", empresa, "Filial", "y");
		Integer ze = insert("trabalhadores", "estabelecimento_id,nome,inactivo", sede, "Zé", "y");
		Integer ana = insert("trabalhadores", "estabelecimento_id,nome", sede, "Ana");
		TrabalhadorChooserPanel chooser = new TrabalhadorChooserPanel();
		// Only the company is given, and it is inactivo, so all three ids come back null.
		chooser.setSelection(apagada, null, null);
		assertEquals("[null, null, null]", ids(chooser));
		// Filial is inactivo, so the establishment is cleared while the active company is kept.
		chooser.setSelection(empresa, filial, null);
		assertEquals(Arrays.asList(empresa, null, null).toString(), ids(chooser));
		// Zé is inactivo, so only the worker is cleared.
		chooser.setSelection(empresa, sede, ze);
		assertEquals(Arrays.asList(empresa, sede, null).toString(), ids(chooser));
		// All three rows are active, so all three ids are kept.
		chooser.setSelection(empresa, sede, ana);
		assertEquals(Arrays.asList(empresa, sede, ana).toString(), ids(chooser));
	}

	/**
	 * Joins the three getters into one list string so that a single assertEquals compares them,
	 * with null printed as "null": for company id 2 and nothing else, "[2, null, null]".
	 */
	private static String ids(TrabalhadorChooserPanel chooser)
	{
		return Arrays.asList(chooser.getEmpresaID(), chooser.getEstabelecimentoID(), chooser.getTrabalhadorID()).toString();
	}
}

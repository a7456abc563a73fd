/*
 * Creates two prestadores through PrestadoresWindow, finds one by a loosely typed part of its
 * name, edits its contact and protocol groups and checks what the provider stores after each save.
 * At the end the groups table is renamed so that saving groups fails, which must raise a
 * DBException; the finally block renames it back for later tests.
 */
package pelverex.medicina.prestadores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evolute.utils.arrays.Virtual2DArray;
import com.evolute.utils.db.DBException;

import java.util.Arrays;

import org.junit.Test;

import pelverex.TestDB;
import pelverex.data.outer.ContactosData;

/**
 * Prestadores: create two, find one by part of its name, edit its contact and groups, find it again.
 */
public class PrestadoresTest
{
	@Test
	public void criarProcurarEditar() throws Exception
	{
		TestDB.connect();
		Integer g1 = TestDB.insert("prt_grupos_protocolo", "descricao,ordem,grupo_real", "Análises", 1, "y");
		Integer g2 = TestDB.insert("prt_grupos_protocolo", "descricao,ordem,grupo_real", "Raio-X", 2, "y");
		PrestadoresDataProvider provider = PrestadoresDataProvider.getProvider();
		// Counted first, because other tests create prestadores too; the last assert expects two
		// more.
		int activos = provider.getPrestadoresActivos().length;
		PrestadoresWindow window = new PrestadoresWindow();
		window.nomeText.setText("Clínica São João");
		window.consultasCheck.setSelected(true);
		ContactosData contacto = new ContactosData();
		contacto.set("telefone", "219999999");
		window.contactoPanel.fill(contacto);
		window.gruposPanel.setSelected(new Integer[]{g1, g2});
		// gravar saves the form; novo clears it, so the second name becomes a prestador of its
		// own.
		window.gravar();
		window.novo();
		window.nomeText.setText("Laboratório Norte");
		window.gravar();

		// Case, accents and extra spaces are ignored: " CLINICA  joao " finds "Clínica São João",
		// and column 2 reads "consultas" because consultasCheck was ticked.
		Virtual2DArray found = provider.search(" CLINICA  joao ");
		assertEquals("1 consultas", found.columnLength() + " " + found.get(0, 2));
		// Word order counts, so the reversed words find nothing.
		assertEquals(0, provider.search("joao clinica").columnLength());
		Integer id = (Integer)found.get(0, 0);
		window.fill(provider.getPrestadorByID(id));
		assertEquals("Clínica São João", window.nomeText.getText());
		assertEquals(Arrays.asList(g1, g2), Arrays.asList(window.gruposPanel.getSelected()));

		// save returns the contact shown, with its id, which the edit keeps: the prestador still
		// points at the same contact_id.
		contacto = window.contactoPanel.save();
		assertEquals("219999999", contacto.get("telefone"));
		contacto.set("telefone", "218888888");
		window.contactoPanel.fill(contacto);
		window.gruposPanel.setSelected(new Integer[]{g2});
		window.gravar();
		window.fill(provider.getPrestadorByID(id));
		assertEquals("218888888", window.contactoPanel.save().get("telefone"));
		assertEquals(contacto.get("id"), provider.getPrestadorByID(id).get("contacto_id"));
		assertEquals(Arrays.asList(g2), Arrays.asList(provider.getGruposProtocoloIDByPrestadorID(id)));
		// An empty selection removes every group link of the prestador.
		window.gruposPanel.setSelected(new Integer[0]);
		window.gravar();
		assertEquals(0, provider.getGruposProtocoloIDByPrestadorID(id).length);
		// With the table renamed, saving groups fails and must surface as a DBException.
		TestDB.sql("ALTER TABLE prestadores_grupos_protocolo RENAME TO grupos_fora");
		try
		{
			provider.setGruposProtocoloForPrestador(id, new Integer[]{g1});
			fail("a failed save of the groups must throw");
		}
		catch (DBException ex)
		{
		}
		finally
		{
			TestDB.sql("ALTER TABLE grupos_fora RENAME TO prestadores_grupos_protocolo");
		}
		assertEquals(activos + 2, provider.getPrestadoresActivos().length);
		window.dispose();
	}
}
